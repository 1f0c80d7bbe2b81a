/*
 * Reuses TieziAdapter's row and Holder to show Expert opinions. setData loads the expert avatar or
 * a default, makes the avatar open ExpertDetailActivity for that expert, and formats the opinion's
 * publish time relative to the device clock: minutes or hours on the same date, days within the
 * same month and year, the raw string otherwise. Tag, indented content and the three counts are
 * copied as text.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ExpertDetailActivity;
import com.bm.jrfxs.bean.Expert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExpertAdapter extends TieziAdapter {

	public ExpertAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	protected void setData(Holder holder, int position) {
		// The list must hold Expert objects or this cast throws ClassCastException.
		final Expert item = (Expert) getItem(position);
		if (item.getExpertImg() != null) {
			imageLoader.displayImage(item.getExpertImg(), holder.avatar);
		} else {
			// Cancelling first keeps a pending load from the recycled row's previous expert off
			// the default image.
			imageLoader.cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.def_no);
		}

		// Reset on every bind so a recycled avatar opens the current expert; getUsersId travels as
		// the "data" extra.
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, ExpertDetailActivity.class);
				intent.putExtra("data", item.getUsersId());
				context.startActivity(intent);
			}
		});

		holder.name.setText(item.getNickName());
		holder.nick.setText(item.getOpnTitle());

		Locale locale = Locale.getDefault();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", locale);
		String currentTime = sdf.format(new Date());
		Locale locale1 = Locale.getDefault();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", locale1);
		String currentd = df.format(new Date());

		String postPublishTime = item.getOpnPublishTime();
		// getOpnPublishTime must read yyyy-MM-dd, a separator, then HH:mm, or substring and
		// parseInt throw.
		String date = postPublishTime.substring(0, 10);
		String time = postPublishTime.substring(11, postPublishTime.length());
		String hour = currentTime.substring(0, 2);
		String mi = currentTime.substring(3, 5);
		int curMoth = Integer.parseInt(currentd.substring(5, 7));
		int postMoth = Integer.parseInt(date.substring(5, 7));
		int curDay = Integer
				.parseInt(currentd.substring(8, currentd.length()));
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
		// Now 09:10 and posted 08:40 the same day gives 60 + 10 - 40 = 30, which is below 60,
		// so it shows 30 minutes.
		if (currentd.equals(date)) {
			// Hours compare as two-digit strings: now 08:47 and posted 08:40 gives 7 minutes.
			if (hour.equals(posthour)) {

				if (currMi - postMi == 0) {
					thisTime = String.valueOf(currMi - postMi + 1) + "分钟前";
				} else {
					thisTime = String.valueOf(currMi - postMi) + "分钟前";
				}

			} else {
				if (1 == currHour - postHour) {
					int jian = 60 + currMi - postMi;
					if (jian >= 60)
						thisTime = "1小时前";
					else
						thisTime = String.valueOf(jian) + "分钟前";
				} else {
					// Posted 14:50 and now 16:05 is a gap of 2 hours; minutes are ignored here.
					int juli = currHour - postHour;
					thisTime = String.valueOf(juli) + "小时前";
				}
			}
			holder.date.setText(thisTime);
		} else if (curMoth == postMoth && currentd.substring(0, 4).equals(date.substring(0, 4))) {
			// Today the 20th and posted the 17th gives 3 days.
			int day = curDay - postDay;
			thisTime = String.valueOf(day) + "天前";
			holder.date.setText(thisTime);
		} else
			holder.date.setText(item.getOpnPublishTime());

		holder.tag.setText(item.getOpinionTag());
		holder.content.setText("　　" + item.getOpnPubContent());
		holder.collection.setText(item.getStoreNum());
		holder.zan.setText(item.getLikesNum());
		holder.comment.setText(item.getCommentNum());
	}

}
