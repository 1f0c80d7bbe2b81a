/*
 * Shows a fixed grid of four quote tiles from HQData items. getView inflates or reuses a tile,
 * resets it to the quote view and calls setData. setData writes the name, price and percent
 * change, coloured by comparing the price with the close. For an item named "11" it swaps in an
 * add tile that opens ADDHQDefault instead. MyClickListener turns a clicked view's tag into an
 * integer position for subclasses.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.HQData;
import com.ixnovio.activity.ADDHQDefault;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends AbsListAdapter<HQData> {
	private int red, green, white;

	public HomeGridAdapter(Context context, ArrayList<HQData> listItemData) {
		super(context, listItemData);
		red = context.getResources().getColor(R.color.red);
		green = context.getResources().getColor(R.color.green);
		white = context.getResources().getColor(R.color.white);
	}

	@Override
	public void setDatas(List<HQData> listItemData) {
		super.setDatas(listItemData);
	}

	@Override
	public int getCount() {
		// The count ignores the list size; with fewer than four items, datas.get throws inside
		// setData's try block and that tile gets no new data.
		return 4;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_kind, null);
			holder = new Holder();
			holder.addkind = (LinearLayout) view.findViewById(R.id.iv_add_kind);
			holder.kind = (LinearLayout) view.findViewById(R.id.ll_kind);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.price = (TextView) view.findViewById(R.id.tv_price);
			holder.up = (TextView) view.findViewById(R.id.tv_up);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// The visibilities are reset here because setData flips them for the add tile, and a
		// recycled view would otherwise keep that state.
		holder.kind.setVisibility(View.VISIBLE);
		holder.addkind.setVisibility(View.GONE);
		setData(holder, position);
		return view;
	}

	private void setData(Holder holder, int position) {
		try {
			final HQData item = datas.get(position);
			if (!item.getName().equals("11")) {
				holder.name.setText(item.getName());
				boolean isnull = false;
				double newPrice = item.getNewPrice();
				double change = item.getChangePercent();
				// A zero price is treated as missing, so both fields show dashes in white.
				if (newPrice == 0 || newPrice == 0.0) {
					isnull = true;
				}
				if (isnull) {
					holder.price.setText("— —");
					holder.up.setText("— —");
					holder.price.setTextColor(Color.WHITE);
					holder.up.setTextColor(Color.WHITE);
				} else {
					// Values print with Double's default formatting; for example, 1234.5 shows as
					// "1234.5", and the change gets a trailing %.
					holder.price.setText(newPrice + "");
					holder.up.setText(change + "%");
					switch (checkStati(newPrice, item.getClose())) {
					case 0:
						holder.price.setTextColor(Color.GREEN);
						holder.up.setTextColor(Color.GREEN);
						break;
					case 1:
						holder.price.setTextColor(Color.WHITE);
						holder.up.setTextColor(Color.WHITE);
						break;
					case 2:
						holder.price.setTextColor(Color.RED);
						holder.up.setTextColor(Color.RED);
						break;
					}
				}
				holder.kind.setTag(item.getNewPrice());
			} else {
				holder.addkind.setVisibility(View.VISIBLE);
				holder.kind.setVisibility(View.GONE);
				holder.addkind.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ADDHQDefault.class);
						context.startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Maps the price against the close to a colour case: 9.8 against 10.0 gives 0 (green), equal
	 * values give 1 (white), and 10.5 gives 2 (red).
	 */
	private int checkStati(double currentPrice, double close) {
		if (currentPrice < close) {
			return 0;
		} else if (currentPrice == close) {
			return 1;
		} else {
			return 2;
		}
	}

	class Holder {
		LinearLayout kind;
		LinearLayout addkind;
		TextView name;
		TextView price;
		TextView up;
	}

	public static abstract class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag is turned into text and parsed, so a tag of 3 or "3" yields position 3; a
			// missing or non-numeric tag throws NumberFormatException.
			myOnClick(Integer.parseInt(v.getTag() + ""), v);
		}

		public abstract void myOnClick(int position, View v);
	}

}
