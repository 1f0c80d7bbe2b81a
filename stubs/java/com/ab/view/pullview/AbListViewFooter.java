// Stand-in for AndBase's AbListViewFooter: written from this app's call sites.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The footer of AbPullToRefreshView: a spinner and a tip ("pull up", "release", "loading"). */
public class AbListViewFooter extends AbListViewHeader {

	static final int STATE_LOADING = STATE_REFRESHING;

	public AbListViewFooter(Context context) {
		super(context, new String[] { "上拉加载更多", "松开加载更多", "正在加载..." });
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		setHeaderProgressBarDrawable(drawable);
	}
}
