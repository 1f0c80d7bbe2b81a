/*
 * Feeds a popup sort menu with four fixed rows. Each row's label and arrow come from two parallel
 * arrays indexed by position.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;

/**
 * 排序弹出菜单: four fixed rows, by position 0 subscriptions ascending, 1 subscriptions descending,
 * 2 grade ascending, 3 grade descending. The callers act on the clicked position.
 */
public class SortMenuAdapter extends BaseAdapter {
	/**
	 * LABELS and ARROWS are parallel and must stay the same length, because getCount uses LABELS
	 * while getView indexes both. For example, position 1 shows 关注数 with arrow_xia.
	 */
	private static final String[] LABELS = { "关注数", "关注数", "评级", "评级" };
	private static final int[] ARROWS = { R.drawable.arrow_shang, R.drawable.arrow_xia,
			R.drawable.arrow_shang, R.drawable.arrow_xia };

	private LayoutInflater inflater;

	public SortMenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return LABELS.length;
	}

	@Override
	public String getItem(int position) {
		return LABELS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing view is inflated; a recycled one has its text and arrow overwritten
			// below. No holder is kept, so findViewById runs on every call.
			convertView = inflater.inflate(R.layout.item_sort_popup, null);
		}
		((TextView) convertView.findViewById(R.id.tv_menu)).setText(LABELS[position]);
		((ImageView) convertView.findViewById(R.id.iv_menu)).setImageResource(ARROWS[position]);
		return convertView;
	}
}
