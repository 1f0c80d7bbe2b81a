/*
 * Binds a list of MyGood entries to rows whose layout depends on the current login state from
 * UserData. getView inflates either the detailed row or a login prompt and caches its views in a
 * ViewHolder. Only for logged-in users does it fill the row through the private setData, which
 * loads the avatar with ImageLoader and wires avatar clicks to ExpertDetailActivity. The prompt
 * row opens LoginActivity instead. The public setData swaps the backing list but does not call
 * notifyDataSetChanged, so callers must refresh the list themselves.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ExpertDetailActivity;
import com.bm.jrfxs.activity.LoginActivity;
import com.bm.jrfxs.bean.MyGood;
import com.bm.jrfxs.data.UserData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TacticAdapter extends AbsListAdapter<MyGood> {

	public TacticAdapter(Context c) {
		this(c, new ArrayList<MyGood>());

	}

	public TacticAdapter(Context c, List<MyGood> d) {
		super(c, d);

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is picked by login state when a row is inflated. A recycled row built for the
		// other login state is inflated again.
		if (convertView == null || (((ViewHolder) convertView.getTag()).notLogin == null) != UserData.getUserSelf().isLogin) {
			if(UserData.getUserSelf().isLogin){
			convertView = inflater.inflate(R.layout.item_my_tactic, null);
			holder = new ViewHolder();
			
			// 类型
			holder.btType = (Button) convertView.findViewById(R.id.btn_tip);
			// The button's layout background is kept so that plan rows can restore it after a
			// recycled row was switched to the strategy background.
			holder.typeBg = holder.btType.getBackground();
			// 头像
			holder.ivAvatar = (ImageView) convertView
					.findViewById(R.id.iv_mytactic_avatar);
			// 认证图标
			holder.ivAvatarV = (ImageView) convertView.findViewById(R.id.usericonv);
			// 名称
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_mytactic_name);
			// 跟随人数
			holder.tvFollows = (TextView) convertView
					.findViewById(R.id.tv_mytactic_follows);
			// 本期涨幅
			holder.tvCurrent = (TextView) convertView
					.findViewById(R.id.tv_mytactic_current_percent);
			// 上期涨幅
			holder.tvPrevious = (TextView) convertView
					.findViewById(R.id.tv_mytactic_previous_percent);
			// 总涨幅
			holder.tvTotal = (TextView) convertView
					.findViewById(R.id.tv_mytactic_total_percent);
			// 投资品种
			holder.tvBreed = (TextView) convertView
					.findViewById(R.id.tv_mytactic_breed_content);
			// 点赞
			holder.tvPraise = (TextView) convertView
					.findViewById(R.id.tv_mytactic_praise);

			} else {
			convertView = inflater.inflate(R.layout.item_my_tactic_nologin, null);
			holder = new ViewHolder();
			// Only this layout sets notLogin, so a non-null notLogin marks a holder built for
			// logged-out users, and the recycling check above relies on that.
			holder.notLogin=(LinearLayout) convertView.findViewById(R.id.ll_nologin);
			holder.notLogin.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,LoginActivity.class);
					context.startActivity(intent);	
				}
				
			});
	
			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The logged-out holder has none of the detail views, so binding is skipped for it and the
		// row stays a static prompt.
		if(UserData.getUserSelf().isLogin){
			
		setData(holder, position);
		}

		return convertView;
	}

	private void setData(ViewHolder holder, final int i) {
		
	
		final MyGood item = getItem(i);
		
		// An OutOfMemoryError while starting the image load is swallowed, and the avatar is left
		// as it was.
		try {
			if (item.getExpertImg() != null) {
				 ImageLoader.getInstance().displayImage(item.getExpertImg(),holder.ivAvatar);
			
			} else {
				// Cancelling first stops an earlier load for a recycled row from later replacing
				// the default image.
				ImageLoader.getInstance().cancelDisplayTask(holder.ivAvatar);
				holder.ivAvatar.setImageResource(R.drawable.def_no);
			}
		} catch (OutOfMemoryError e) {
		}
		holder.ivAvatarV.setVisibility(View.VISIBLE);
		// A new listener is set on each bind, so the click uses the expert id of the item now
		// shown, not the one the row first held.
		holder.ivAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ExpertDetailActivity.class);
				intent.putExtra("data", item.getExpertid());
				context.startActivity(intent);

			}
		});
		holder.tvName.setText(item.getTitle());
		holder.tvFollows.setText(item.getBuyNum() + "人跟单");
		holder.tvCurrent.setText(item.getCurProfit());
		holder.tvPrevious.setText(item.getPrevProfit());
		holder.tvTotal.setText(item.getTotalProfit());
		holder.tvBreed.setText(item.getLabel());
		holder.tvPraise.setText(item.getGoodsNum());
		try {
			// Type "0" is shown as a strategy with the blue background, and any other value as a
			// plan. A null type throws, and the catch leaves the button unchanged.
			if (item.getType().equals("0")) {

				holder.btType.setVisibility(View.VISIBLE);
				holder.btType.setText("策略");
				holder.btType.setBackgroundResource(R.drawable.lanse);

			} else {

				holder.btType.setVisibility(View.VISIBLE);
				holder.btType.setText("计划");
				holder.btType.setBackgroundDrawable(holder.typeBg);
			}

		} catch (Exception e) {

		}
	}

	public void setData(List<MyGood> good) {
		
			
		this.datas = good;
	}

	class ViewHolder {
     //分类
        Button btType;
        // 头像
        ImageView ivAvatar;
        // 认证图标
 		ImageView ivAvatarV;
		// 名称
		TextView tvName;
		// 跟随人数
		TextView tvFollows;
		// 本期涨幅
		TextView tvCurrent;
		// 上期涨幅
		TextView tvPrevious;
		// 总涨幅
		TextView tvTotal;
		// 投资品种
		TextView tvBreed;
		// 点赞
		TextView tvPraise;
		//未登录
		LinearLayout notLogin;
		Drawable typeBg;

	}

}
