package com.bm.jrfxs.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 日历周标签的翻页适配器: one view per page (CalendarTabView here, plain views in BmSlidingTabView),
 * added when the page is built and removed when the pager drops it.
 */
public class CalendarTabAdapter extends PagerAdapter {
	private List<? extends View> views;

	public CalendarTabAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
