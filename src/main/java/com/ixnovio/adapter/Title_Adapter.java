/*
 * Lists CategoryItem titles as rows and marks one of them with the focus background. The selected
 * index comes from the numeric string passed at construction and is parsed again on every getView.
 * Each row keeps its inflated background in its holder so unselected rows can be restored. The
 * adapter reads the caller's list directly, so changes show after notifyDataSetChanged.
 */
package com.ixnovio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.ixnovio.entity.CategoryItem;

import java.util.List;

public class Title_Adapter extends BaseAdapter{
	private Context mContext;
	private List<CategoryItem> list;
	
	private String newsTag;
    
	/**
	 * newstag must parse as an integer, since getView runs Integer.valueOf on it and a non-number
	 * throws NumberFormatException.
	 */
	public Title_Adapter(Context activity,List<CategoryItem> lists,String newstag) {
		this.mContext = activity;
		this.list = lists;
		this.newsTag = newstag;

		
	}
    

	@Override
	public int getCount() {
		return  list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("youmeiyou", "kankanba"+position);
		Log.i("youmeiyou", "**"+newsTag);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.self_layout_adapter, null);			
			holder.l_tv_t = (TextView) convertView.findViewById(R.id.l_tv_t);
			// The background is captured once, when the row is first inflated, and reused whenever
			// that row is later drawn unselected.
			holder.defaultBg = convertView.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// newsTag is private and has no setter, so a different selection needs a new adapter.
		int selectedIndex = Integer.valueOf(newsTag);
		Log.i("zjfiaf", selectedIndex + "");
		// Only indices 0 to 2 get the focus background: EveryNewsActivity passes 3 and 7 while its
		// live tab is selected. Every other row gets its original background back, so a recycled
		// view does not keep the focus drawable.
		if (position == selectedIndex &&position == 0) {
			convertView.setBackgroundResource(R.drawable.focuse);
		} else if (position == selectedIndex&&position == 1) {
			convertView.setBackgroundResource(R.drawable.focuse);
			Log.i("youmeiyou", "kankanba"+position);
		}else if (position == selectedIndex&&position == 2) {
			convertView.setBackgroundResource(R.drawable.focuse);
			Log.i("youmeiyou", "kankanba"+position);
		} else {
			convertView.setBackgroundDrawable(holder.defaultBg);
		}
		mContext.getResources();
		
		holder.l_tv_t.setText(list.get(position).getCategory());
		
		return convertView;
	}
	static class ViewHolder {
		TextView l_tv_t;
		Drawable defaultBg;
	}

}
