/*
 * Fills expert strategy rows from a list of Strategy items. getView inflates a row once, caches
 * its child views in a Holder stored as the view's tag, and hands that holder to setData on every
 * call. setData loads the avatar through the shared ImageLoader singleton and writes the title,
 * follower count, three profit figures, tag and rating. It shows a buy button for items whose buy
 * status is "2".
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Strategy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExpertStrategyAdapter extends AbsListAdapter<Strategy> {

	public ExpertStrategyAdapter(Context context, List<Strategy> data) {
		super(context, data);
		initImageLoader();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_expert_strategy, null);
			holder = new Holder();
			holder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			holder.avatarV = (ImageView) view.findViewById(R.id.usericonv);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.follow = (TextView) view.findViewById(R.id.tv_follow);
			holder.current = (TextView) view.findViewById(R.id.tv_current_month);
			holder.last = (TextView) view.findViewById(R.id.tv_last_month);
			holder.all = (TextView) view.findViewById(R.id.tv_all_month);
			holder.good = (TextView) view.findViewById(R.id.tv_zan_count);
			holder.kind = (TextView) view.findViewById(R.id.tv_kind);
			holder.buy = (Button) view.findViewById(R.id.btn_buy);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Binding runs for fresh and recycled rows alike, so each field written in setData is
		// overwritten on reuse with the current item's values.
		setData(holder, position);

		return view;
	}

	private void setData(Holder holder, int position) {
		final Strategy item = getItem(position);
		try {
			// With no icon URL, any pending load aimed at this ImageView is cancelled first, so a
			// recycled row cannot later receive the previous item's image over the placeholder.
			if (item.getPcPublicUserIcon() != null) {
				ImageLoader.getInstance().displayImage(
						item.getPcPublicUserIcon(), holder.avatar);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
				holder.avatar.setImageResource(R.drawable.def_no);
			}
		} catch (OutOfMemoryError oe) {
		}

		holder.avatarV.setVisibility(View.VISIBLE);
		holder.name.setText(item.getPcTitle());
		holder.follow.setText(item.getPcBuyPersonNum());
		holder.current.setText(item.getPcCurProfit());
		holder.last.setText(item.getPcPrevProfit());
		holder.all.setText(item.getPcTotalProfit());
		holder.kind.setText(item.getPolicyTag());
		holder.good.setText(item.getGoodRate());

		if (item.getBuyStatus().equals("2")) {
			holder.buy.setVisibility(View.VISIBLE);
			// The button's tag holds the policy id; the click handler below shows a toast and does
			// not read it.
			holder.buy.setTag(item.getPolicyId());
			holder.buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AbToastUtil.showToast(context, "buy");
				}
			});
		}
	}
	class Holder {
		ImageView avatar;
		ImageView avatarV;
		TextView name;
		TextView follow;
		TextView current;
		TextView last;
		TextView all;
		TextView good;
		TextView kind;
		Button buy;
	}
}
