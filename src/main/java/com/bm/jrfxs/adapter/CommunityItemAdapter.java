/*
 * Fills rows of item_communtiy_list with Post data. getView inflates a row once and keeps its
 * views in a Holder stored as the row's tag, and setData rebinds every view for the current
 * position. The avatar shows a remote image or a default, and a tap on its frame opens an expert
 * or a person screen according to the post's identity. The publish time is shown relative to the
 * device clock: minutes or hours on the same date, days within the same month and year, and the
 * raw string otherwise.
 */
package com.bm.jrfxs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ExpertDetailActivity;
import com.bm.jrfxs.activity.PersonShowActivity;
import com.bm.jrfxs.bean.Post;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommunityItemAdapter extends AbsListAdapter {

	public CommunityItemAdapter(Context context, List data) {
		super(context, data);
		// setData calls imageLoader on every bind, so the loader is set up here before any row is
		// drawn.
		initImageLoader();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_communtiy_list, null);
			holder = new Holder();
			holder.iv_avatarfl=(FrameLayout) convertView.findViewById(R.id.iv_avatarfl);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.avatarV=(ImageView) convertView.findViewById(R.id.usericonv);
			holder.tag = (TextView) convertView.findViewById(R.id.tv_tag1);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			// Field and id names cross here: collection reads tv_commend and comment reads
			// tv_collection, so the store count lands in tv_commend and the comment count in
			// tv_collection.
			holder.collection = (TextView) convertView.findViewById(R.id.tv_commend);
			holder.zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.comment = (TextView) convertView.findViewById(R.id.tv_collection);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	protected void setData(final Holder holder, final int position) {
		// getItem is untyped, so every element of the constructor's list must be a Post or this
		// cast throws ClassCastException.
		final Post item = (Post) getItem(position);
		if (item.getExpertImg() != null)
			imageLoader.displayImage(item.getExpertImg(), holder.avatar);
		// Both URLs target the same view, so when both are set the user image, requested second,
		// replaces the expert one; the default shows only when both are null.
		if (item.getUserImg() != null)
			imageLoader.displayImage(item.getUserImg(), holder.avatar);
		else if (item.getExpertImg() == null) {
			// Cancelling first stops a load still pending from the row's previous item from
			// overwriting the default.
			imageLoader.cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.def_no);
		}
		// With a null identity, the badge is hidden and the avatar has no click target.
		if(item.getIdentity()!=null){
			if("1".equals(item.getIdentity())){
				holder.avatarV.setVisibility(View.VISIBLE);
				// A new listener is set on every bind so a recycled row never opens the previous
				// item's user; getUserId travels as the "data" extra.
				holder.iv_avatarfl.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(item.getIdentity().equals("1")){
							Intent intent = new Intent(context,ExpertDetailActivity.class);
							intent.putExtra("data",item.getUserId());
							context.startActivity(intent);
						}
					}
				});
			}else{
				holder.avatarV.setVisibility(View.GONE);
				holder.iv_avatarfl.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(context,PersonShowActivity.class);
						intent.putExtra("data",item.getUserId());
						context.startActivity(intent);
					}
				});
			}
		}else{
			holder.avatarV.setVisibility(View.GONE);
			holder.iv_avatarfl.setOnClickListener(null);
			holder.iv_avatarfl.setClickable(false);
		}
		holder.name.setText(item.getNickName());
		holder.nick.setText(item.getPostTitle());
		
		Locale locale = Locale.getDefault();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", locale);
		String currentTime = sdf.format(new Date());
		Locale locale1 = Locale.getDefault();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", locale1);
		String currentd = df.format(new Date());

		String postPublishTime = item.getPostPublishTime();
		// Requires a publish time laid out as yyyy-MM-dd, one separator, then HH:mm, at least 16
		// characters; a null, shorter or non-numeric value makes substring or parseInt throw.
		String date = postPublishTime.substring(0, 10);
		String time = postPublishTime.substring(11,
				postPublishTime.length());

		String hour = currentTime.substring(0, 2);
		String mi = currentTime.substring(3, 5);
		int curMoth = Integer.parseInt(currentd.substring(5, 7));
		int postMoth = Integer.parseInt(date.substring(5, 7));
		int curDay = Integer.parseInt(currentd.substring(8,
				currentd.length()));
		int postDay = Integer.parseInt(date.substring(8, date.length()));
		String posthour = time.substring(0, 2);
		String postmi = time.substring(3, 5);
		int currHour = Integer.parseInt(hour);
		int postHour = Integer.parseInt(posthour);

		// 此刻话题
		int postMi = Integer.parseInt(postmi);
		// 当前现在
		int currMi = Integer.parseInt(mi);
		String thisTime;
		// On the same day, now 14:05 and posted 14:05 shows "1" minute, since zero is bumped to
		// one. Posted 13:50 shows 60 + 5 - 50 = 15 minutes. A gap of two or more hours shows whole
		// hours.
		if (currentd.equals(date)) {
			if (hour.equals(posthour)) {

				if (currMi - postMi == 0) {
					thisTime = String.valueOf(currMi - postMi + 1) + "分钟前";
				} else {
					thisTime = String.valueOf(currMi - postMi) + "分钟前";
				}

			} else {
				// Posted 13:20 and now 14:30 gives 60 + 30 - 20 = 70, which is 60 or more, so it
				// shows one hour.
				if (1 == currHour - postHour) {
					int jian = 60 + currMi - postMi;
					if (jian >= 60)
						thisTime = "1小时前";
					else
						thisTime = String.valueOf(jian) + "分钟前";
				} else {
					int juli = currHour - postHour;
					thisTime = String.valueOf(juli) + "小时前";
				}
			}
			holder.date.setText(thisTime);
		} else if (curMoth == postMoth && currentd.substring(0, 4).equals(date.substring(0, 4))) {
			int day = curDay - postDay;
			thisTime = String.valueOf(day) + "天前";
			holder.date.setText(thisTime);
		} else
			holder.date.setText(item.getPostPublishTime());

		holder.tag.setText(item.getTagStr());
		// Two full-width spaces indent the first line of the post text.
		holder.content.setText("　　" + item.getPostContent());
		
		holder.collection.setText(item.getStoreNum());
		holder.zan.setText(item.getLikesNum());
		holder.comment.setText(item.getCommentNum());
	}

	class Holder {
		ImageView avatar;
		FrameLayout iv_avatarfl;
		ImageView avatarV;
        TextView tag;
		TextView name;
		TextView nick;
		TextView date;
		TextView content;
		TextView collection;
		TextView zan;
		TextView comment;
	}

}
