// Stand-in for AndBase's AbPullToRefreshView: written from this app's call sites.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical container around one scrolling child (an AdapterView or a ScrollView, declared in
 * XML): pulling the child down past the header's height while it shows its top fires
 * onHeaderRefresh, pulling it up past the footer's height while it shows its bottom fires
 * onFooterLoad. The header sits above the child, hidden by a negative top margin; moving that
 * margin shows the header (pull down) or shifts everything up to show the footer (pull up).
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final AbListViewHeader headerView;
	private final AbListViewFooter footerView;
	/** The height of the header and of the footer. */
	private final int barHeight;
	private final int touchSlop;
	private View contentView;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;
	private float downY;
	/** The pull being dragged. */
	private int pull = NONE;
	/** True while a refresh or a load runs, until its ...Finish(). */
	private boolean busy;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new AbListViewHeader(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		params.topMargin = -barHeight;
		addView(headerView, 0, params);
		footerView = new AbListViewFooter(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = getChildAt(1);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	/** Hides the header; harmless when no refresh runs. */
	public void onHeaderRefreshFinish() {
		busy = false;
		headerView.setState(AbListViewHeader.STATE_NORMAL);
		setHeaderTopMargin(-barHeight);
	}

	/** Hides the footer; harmless when no load runs. */
	public void onFooterLoadFinish() {
		busy = false;
		footerView.setState(AbListViewFooter.STATE_NORMAL);
		setHeaderTopMargin(-barHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pull = NONE;
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && startPull(event.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dy = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pull = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pull != NONE || startPull(dy)) {
				drag(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			break;
		}
		return true;
	}

	/** Starts a pull when the drag is long enough, in a direction the child can't scroll. */
	private boolean startPull(float dy) {
		if (busy || Math.abs(dy) < touchSlop) {
			return false;
		}
		if (dy > 0 && headerRefreshListener != null && !contentView.canScrollVertically(-1)) {
			pull = PULL_DOWN;
		} else if (dy < 0 && footerLoadListener != null && !contentView.canScrollVertically(1)) {
			pull = PULL_UP;
		}
		return pull != NONE;
	}

	private void drag(float dy) {
		// half the finger's travel, as a resistance
		int distance = Math.max(0, (int) (pull == PULL_DOWN ? dy : -dy) / 2);
		if (pull == PULL_DOWN) {
			setHeaderTopMargin(-barHeight + distance);
			headerView.setState(distance >= barHeight ? AbListViewHeader.STATE_READY
					: AbListViewHeader.STATE_NORMAL);
		} else {
			setHeaderTopMargin(-barHeight - distance);
			footerView.setState(distance >= barHeight ? AbListViewFooter.STATE_READY
					: AbListViewFooter.STATE_NORMAL);
		}
	}

	private void release() {
		int margin = ((LayoutParams) headerView.getLayoutParams()).topMargin;
		if (pull == PULL_DOWN && margin >= 0) {
			busy = true;
			setHeaderTopMargin(0);
			headerView.setState(AbListViewHeader.STATE_REFRESHING);
			headerRefreshListener.onHeaderRefresh(this);
		} else if (pull == PULL_UP && margin <= -2 * barHeight) {
			busy = true;
			setHeaderTopMargin(-2 * barHeight);
			footerView.setState(AbListViewFooter.STATE_LOADING);
			footerLoadListener.onFooterLoad(this);
		} else if (pull != NONE) {
			setHeaderTopMargin(-barHeight);
		}
		pull = NONE;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}
}
