/*
 * Lists Trader records in rows of item_dynamic_trade, reusing each recycled row through a
 * DynamicTradeHolder kept as the view tag. getView creates or reuses the row and setData fills it:
 * the operation code picks a label and an icon, and the content and publish time are copied as
 * text.
 */
package com.bm.jrfxs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Trader;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class DynamicTradeAdapter extends AbsListAdapter<Trader> {
	public DynamicTradeAdapter(Context context, List<Trader> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicTradeHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dynamic_trade, null);
			holder = new DynamicTradeHolder();
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_dynamictrade_type);
			// Text colours are set once when the row is created; recycled rows keep them, and
			// setData sets the date colour again on each bind.
			holder.tvType.setTextColor(Color.WHITE);
			holder.ivType = (ImageView) convertView
					.findViewById(R.id.iv_dynamictrade_type_icon);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_dynamictrade_date);
			holder.tvDate.setTextColor(Color.WHITE);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_dynamictrade_content);
			holder.tvContent.setTextColor(Color.WHITE);
			convertView.setTag(holder);
		} else {
			holder = (DynamicTradeHolder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	private void setData(DynamicTradeHolder holder, int position) {
		Trader trader = getItem(position);
		// jian_cang is the default label, replaced only in the else branch below.
		int res = R.string.jian_cang;
		Drawable typeIcon;
		// getTdopr must not be null; "1" selects jian_cang with hongquan, and any other value
		// selects ping_cang with lvquan.
		if (trader.getTdopr().equals("1")) {
			typeIcon = context.getResources().getDrawable(R.drawable.hongquan);
		} else {
			res = R.string.ping_cang;
			typeIcon = context.getResources().getDrawable(R.drawable.lvquan);
		}
		holder.tvType.setText(res);
		holder.ivType.setImageDrawable(typeIcon);
		holder.tvContent.setText(trader.getTdoprcontent());
		holder.tvDate.setTextColor(Color.WHITE);
		holder.tvDate.setText(trader.getTdpublishtime());
		holder.tvDate.setTextColor(Color.WHITE);
	}

	class DynamicTradeHolder {
		TextView tvType;
		ImageView ivType;
		TextView tvDate;
		TextView tvContent;
	}
}
