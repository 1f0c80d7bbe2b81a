/*
 * Base for list adapters backed by a List<T>: the constructor keeps the context and list and
 * fetches a LayoutInflater for subclasses, getCount and getItem read straight from that list, and
 * the item id is simply the position.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 适配器基类
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> datas;
	protected LayoutInflater inflater;
	protected ImageLoader imageLoader = null;
	
	public List<T> getDatas() {
		return datas;
	}
	
	/**
	 * Only replaces the reference; the list view is not told to refresh.
	 */
	public void setDatas(List<T> datas) {
		this.datas = datas;
	}
	
	public AbsListAdapter(Context c, List<T> d) {
		context = c;
		datas = d;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	protected void initImageLoader() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}
	
	@Override
	public T getItem(int position) {
		return datas.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
}
