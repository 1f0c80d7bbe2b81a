package com.bm.jrfxs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滑动的导航条: holds the tab strip of the quote screen. setParam hands it the strip and the
 * activity; the strip then spans at least the screen, and faded edges show that more tabs lie
 * past either side.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(View nav, Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		nav.setMinimumWidth(dm.widthPixels);
		setHorizontalFadingEdgeEnabled(true);
		setFadingEdgeLength(dm.widthPixels / 8);
	}
}
