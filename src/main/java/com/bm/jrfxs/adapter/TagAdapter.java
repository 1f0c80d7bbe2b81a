/*
 * Shows Tag names as checkbox rows and tracks which rows the user has checked. Each bind creates
 * an Item holding the row position, stores it on the CheckBox and sets the checked state from the
 * select list. Each click toggles that position in or out of select. Selection is kept by
 * position, so recycled rows show the right state.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater mInflater;

	private List<Tag> tags;

	/**
	 * Holds the checked rows by position. An Item matches another only when groupPos and childPos
	 * are both equal.
	 */
	private List<Item> select;

	public TagAdapter(List<Tag> tags, Context context) {
		this.tags = tags;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// 初始化
		select = new ArrayList<TagAdapter.Item>();

	}

	@Override
	public int getCount() {

		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tag_content_item, null);
			holder = new ViewHolder();  
			holder.tag_name = (CheckBox)convertView.findViewById(R.id.tag_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	

	class ViewHolder {
		CheckBox tag_name;
	}
	
	protected void setData(ViewHolder holder, int position) {
			Tag tag = (Tag)getItem(position);
			
			holder.tag_name.setText(tag.getTagName());
			Item item = new Item();
			item.childPos = position;
			// The CheckBox is the row's root, whose own tag holds the ViewHolder.
			holder.tag_name.setTag(R.id.tag_name, item);
			// Applying the state again on every bind overrides whatever check mark a recycled
			// CheckBox still shows from its earlier row.
			setState(holder.tag_name, item);
			holder.tag_name.setOnClickListener(this);
	}

	// 为CheckBox设置状态
	private void setState(CheckBox tag, Item item) {
	   boolean exists = false;
	   for(Item s:select){
		   if(s.compareTo(item)==0){
			   exists = true;
			   break;
		   }
	   }
	   if(exists){
		   tag.setChecked(true); 
	   }else{
		   tag.setChecked(false); 
	   }
		
	}
	
	class Item implements Comparable<Item> {
		/**
		 * Never assigned here, so it stays 0 and matching rests on childPos alone.
		 */
		int groupPos;
		int childPos;

		@Override
		public int compareTo(Item another) {
			// Returns only 0 or -1, so it serves as an equality test, not an ordering.
			return another.groupPos == groupPos && another.childPos == childPos ? 0 : -1;
		}
	}

	@Override
	public void onClick(View v) {
		 // The clicked view's tag under R.id.tag_name must be an Item.
		 Item item = (Item) v.getTag(R.id.tag_name);
		 boolean remove = false;
		 int size = select.size();
		 for(int i=0;i<size;i++){
			 Item t = select.get(i);
			 if(t.compareTo(item)==0){
				 remove = true;
				 // Breaking right after the removal keeps the loop from reading past the shrunk
				 // list.
				 select.remove(i);
				 break;
			 }
		 }
		 if(!remove){
			 select.add(item);
		 }
		
	}

}
