/*
 * Shows Trader records in item_dynamic_trade rows from a list and a status string both fixed at
 * construction. getView creates or reuses a row through a DynamicTradeHolder tag, then setData
 * fills it only when the status is "1", choosing label and icon from the operation code. With any
 * other status no row is filled and a long toast appears instead.
 */
package com.bm.jrfxs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Trader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DynamicTradeAdapter1 extends BaseAdapter {
	protected LayoutInflater inflater;
	protected ImageLoader imageLoader = null;
	private Context context;
	/**
	 * The caller's list itself is kept, so later changes to it show after notifyDataSetChanged;
	 * getCount and getItem read it directly.
	 */
	private List<Trader> data;
	/**
	 * Must not be null, since setData calls equals on it for every row.
	 */
	private String statuse;

	public DynamicTradeAdapter1(Context context, List<Trader> data,
			String statuse) {
		super();
		this.context = context;
		this.data = data;
		this.statuse = statuse;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Fetches the ImageLoader singleton on the first call only; imageLoader stays null until this
	 * runs.
	 */
	protected void initImageLoader() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicTradeHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dynamic_trade, null);
			holder = new DynamicTradeHolder();
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_dynamictrade_type);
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
		Trader trader = data.get(position);
		// Only "1" fills the row; views are not cleared otherwise, so a recycled row keeps what it
		// showed before.
		if (statuse.equals("1")) {
			int res = R.string.jian_cang;
			Drawable typeIcon;
			if (trader.getTdopr().equals("1")) {
				typeIcon = context.getResources().getDrawable(
						R.drawable.hongquan);
			} else {
				res = R.string.ping_cang;
				typeIcon = context.getResources()
						.getDrawable(R.drawable.lvquan);
			}
			holder.tvType.setText(res);
			holder.ivType.setImageDrawable(typeIcon);
			holder.tvContent.setText(trader.getTdoprcontent());
			holder.tvDate.setTextColor(Color.WHITE);
			holder.tvDate.setText(trader.getTdpublishtime());
			holder.tvDate.setTextColor(Color.WHITE);
		} else {
			// Runs on each bind of any row, so every row drawn or scrolled into view shows the
			// toast again.
			Toast.makeText(context, "您还未购买！", Toast.LENGTH_LONG).show();
		}
	}

	class DynamicTradeHolder {
		TextView tvType;
		ImageView ivType;
		TextView tvDate;
		TextView tvContent;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted or removed before it.
		return position;
	}
}
