// Stand-in for AndBase's AbListViewHeader: written from this app's call sites.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The header of AbPullToRefreshView: a spinner and a tip ("pull", "release", "refreshing"). */
public class AbListViewHeader extends LinearLayout {

	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private final String[] tips;
	private final ProgressBar progressBar;
	private final TextView tipText;

	public AbListViewHeader(Context context) {
		this(context, new String[] { "下拉刷新", "松开刷新", "正在刷新..." });
	}

	/** The footer is the same view with its own tips. */
	AbListViewHeader(Context context, String[] tips) {
		super(context);
		this.tips = tips;
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		tipText = new TextView(context);
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		addView(progressBar, new LayoutParams(size, size));
		addView(tipText);
		setState(STATE_NORMAL);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(int state) {
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		tipText.setText(tips[state]);
	}
}
