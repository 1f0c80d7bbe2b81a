package com.ixnovio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Quote list. setFlag(true) makes it as tall as all its rows (for a scrolling parent); false, the
 * only value the callers pass before a refresh, keeps the ordinary scrolling list.
 */
public class MyListView extends ListView {

	private boolean flag;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (flag) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
