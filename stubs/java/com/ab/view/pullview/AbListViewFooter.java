// Stand-in for AndBase's AbListViewFooter: written from this app's call sites.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The footer of AbPullToRefreshView: a spinner and a tip ("pull up", "release", "loading"). */
public class AbListViewFooter extends LinearLayout {

	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_LOADING = 2;

	private static final String[] TIPS = { "上拉加载更多", "松开加载更多", "正在加载..." };

	private final ProgressBar progressBar;
	private final TextView tipText;

	public AbListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		tipText = new TextView(context);
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		addView(progressBar, new LayoutParams(size, size));
		addView(tipText);
		setState(STATE_NORMAL);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(int state) {
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		tipText.setText(TIPS[state]);
	}
}
