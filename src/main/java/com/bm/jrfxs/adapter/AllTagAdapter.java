/*
 * Lists tag categories, each row showing a category name above a grid of its tags; setData builds
 * a fresh TagAdapter for that grid every time a row is bound.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Tag;
import com.bm.jrfxs.bean.TagCategory;
import com.bm.jrfxs.view.MyGridView;

import java.util.List;

/**
 * Raw types: the list must hold TagCategory objects, as setData casts each item.
 */
public class AllTagAdapter extends AbsListAdapter {
	public AllTagAdapter(Context c, List d) {
		super(c, d);
		
		initImageLoader();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tag_list_item, null);
			holder = new ViewHolder();
			holder.tag_cate_name = (TextView) convertView.findViewById(R.id.tag_categary_name);
			holder.tag_grid = (MyGridView) convertView.findViewById(R.id.tag_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		setData(holder, position);
		
		return convertView;
	}
	
	protected void setData(ViewHolder holder, int position) {
		TagCategory item = (TagCategory) getItem(position);
		List<Tag> tags_item = item.getTags();
		holder.tag_cate_name.setText(item.getCategoryName());
		// A new adapter per bind makes a recycled row's grid show this category's tags rather than
		// the previous one's.
		TagAdapter mAdapter = new TagAdapter(tags_item, context);
		holder.tag_grid.setAdapter(mAdapter);
		
	}
	
	class ViewHolder {
		TextView tag_cate_name;
		MyGridView tag_grid;
	}
	
}
