/*
 * Builds one list row per HQentity as a freshly created CheckBox labelled with the entity's name
 * and checked when its isCheck flag is true. Each box carries its row position as tag and shares
 * the caller's MyClickListener, which reads that tag back to report which row was tapped.
 */
package com.ixnovio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.HQentity;

import java.util.ArrayList;

public class CheckBoxAdapter extends BaseAdapter{
	
	private ArrayList<HQentity> list;
	private Context context;
	private RealTimeQuotesAdapter.MyClickListener clickListener;
	private CheckBox checkBox;
	
	/**
	 * The list is kept by reference, so later edits by the caller show up once the adapter is
	 * notified; a null list yields zero rows.
	 */
	public CheckBoxAdapter(ArrayList<HQentity> list, Context context, RealTimeQuotesAdapter.MyClickListener clickListener){
		this.list = list;
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new CheckBox is built on every call and convertView is ignored, so unchecked rows
		// start unchecked without an explicit reset.
		checkBox = new CheckBox(context);
		checkBox.setText(" "+list.get(position).getName());
		checkBox.setTag(position);
		checkBox.setMaxLines(2);
		checkBox.setTextSize(16);
		checkBox.setScaleX((float) 0.8);
		checkBox.setScaleY((float) 0.8);
		checkBox.setTextColor(Color.parseColor("#ffffff"));
		checkBox.setButtonDrawable(R.drawable.check_selected);
		if(list.get(position).getIsCheck()==true){
			checkBox.setChecked(true);
		}
		checkBox.setTag(position);
		checkBox.setOnClickListener(clickListener);
		
		if(!list.get(position).getIsCheck()){
			checkBox.setTextColor(Color.parseColor("#ffffff"));
		}
		
		return checkBox;
	}
	
}
