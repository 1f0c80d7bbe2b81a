/*
 * Builds a vertical layout with a strip of equal-width text tabs above a ViewPager that it creates
 * itself, whose adapter gets the pages list. addItemViews appends tabs and pages and then notifies
 * the adapter. A tab tap sets the pager's current item, and the pager's page-selected callback
 * recolours the tabs through selectTab. The view is the pager's own page-change listener and
 * passes every callback on to pageChangeListener, so outside code should listen through
 * setOnPageChangeListener here and not on getViewPager(). The style setters store values that tabs
 * added later also receive.
 */
package com.bm.jrfxs.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.jrfxs.adapter.CalendarTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动标签页: a row of tabs over a ViewPager whose pages are plain Views (SlidingTabView does the
 * same over fragments). Tapping a tab shows its page; swiping selects its tab.
 */
public class BmSlidingTabView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private List<TextView> tabs = new ArrayList<TextView>();
	/**
	 * Given to the adapter in the constructor; addItemViews appends to it and then notifies the
	 * adapter.
	 */
	private List<View> pages = new ArrayList<View>();
	private ViewPager.OnPageChangeListener pageChangeListener;

	private int tabTextColor = Color.BLACK;
	private int tabSelectColor = Color.WHITE;
	/**
	 * 0 means the TextView's default size is kept for new tabs; a positive value is applied in
	 * pixels.
	 */
	private int tabTextSize = 0;
	/**
	 * 0 means no background is set on new tabs.
	 */
	private int tabBackgroundResource = 0;

	public BmSlidingTabView(Context context) {
		this(context, null);
	}

	public BmSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager = new ViewPager(context);
		// The pager is created in code, so it has no id from a layout; this gives it one.
		viewPager.setId(View.generateViewId());
		viewPager.setAdapter(new CalendarTabAdapter(pages));
		viewPager.setOnPageChangeListener(this);
		// Height 0 with weight 1 lets the pager take all the height left under the tab strip.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Adds one tab per title and one page per view, in list order.
	 */
	public void addItemViews(List<String> titles, List<View> views) {
		for (int i = 0; i < titles.size(); i++) {
			// Counts the tabs already present, so a second call continues the numbering: with 3
			// tabs already added, the next tab opens page 3.
			final int index = tabs.size();
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			// 8dp of vertical padding in pixels; at density 2.0 that is 16 px.
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			tab.setPadding(0, pad, 0, pad);
			if (tabTextSize > 0) {
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			}
			if (tabBackgroundResource != 0) {
				tab.setBackgroundResource(tabBackgroundResource);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabs.add(tab);
			// Width 0 with weight 1 gives every tab an equal share of the strip.
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Tabs and pages pair by position, so titles and views are expected to have the same
		// length.
		pages.addAll(views);
		viewPager.getAdapter().notifyDataSetChanged();
		// Colours every tab, including the new ones, for the page the pager shows now.
		selectTab(viewPager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
		selectTab(viewPager.getCurrentItem());
	}

	public void setTabSelectColor(int color) {
		tabSelectColor = color;
		selectTab(viewPager.getCurrentItem());
	}

	/** Size in pixels. */
	public void setTabTextSize(int size) {
		// Applied to existing tabs at once and stored for tabs added later.
		tabTextSize = size;
		for (TextView tab : tabs) {
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	/** Background of each tab; its selected state marks the current tab. */
	public void setTabBackgroundResource(int resId) {
		tabBackgroundResource = resId;
		for (TextView tab : tabs) {
			tab.setBackgroundResource(resId);
		}
	}

	public void setTabLayoutBackgroundResource(int resId) {
		tabLayout.setBackgroundResource(resId);
	}

	/**
	 * Only the tab at position gets the selected state and tabSelectColor; all other tabs get
	 * tabTextColor. A position past the last tab leaves no tab selected.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = tabs.get(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? tabSelectColor : tabTextColor);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the strip in step with swipes and with setCurrentItem from a tab tap, before the
		// event is passed on.
		selectTab(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
