package com.bm.jrfxs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.R;

/**
 * 下拉刷新、上拉加载的容器: AbPullToRefreshView with the app's spinner in its header and footer,
 * so the screens using it need no styling of their own.
 */
public class PullToRefreshView extends AbPullToRefreshView {

	public PullToRefreshView(Context context) {
		super(context);
		initStyle();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	private void initStyle() {
		getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	}
}
