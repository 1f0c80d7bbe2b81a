// Stand-in for AndBase's AbSlidingTabView: written from this app's call sites.
package com.ab.view.sliding;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs over a ViewPager of platform fragments (from the hosting activity's
 * getFragmentManager()). Tapping a tab shows its page; turning a page selects its tab.
 */
public class AbSlidingTabView extends LinearLayout {

	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<TextView> tabs = new ArrayList<TextView>();
	private final LinearLayout tabLayout;
	private final ViewPager viewPager;
	private final FragmentManager fragmentManager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int tabTextColor = 0xFF000000;
	private int tabSelectColor = 0xFF000000;
	private int tabBackgroundResource;

	public AbSlidingTabView(Context context) {
		this(context, null);
	}

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		fragmentManager = ((Activity) context).getFragmentManager();
		HorizontalScrollView tabScroll = new HorizontalScrollView(context);
		tabScroll.setHorizontalScrollBarEnabled(false);
		tabScroll.setFillViewport(true);
		tabLayout = new LinearLayout(context);
		tabScroll.addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(tabScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		viewPager.setAdapter(new FragmentAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, offset, offsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** Adds one tab per title, showing the fragment at the same index. */
	public void addItemViews(List<String> tabTitles, List<Fragment> tabFragments) {
		fragments.addAll(tabFragments);
		for (String title : tabTitles) {
			final int position = tabs.size();
			TextView tab = new TextView(getContext());
			tab.setText(title);
			tab.setGravity(Gravity.CENTER);
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad, pad, pad);
			if (tabBackgroundResource != 0) {
				tab.setBackgroundResource(tabBackgroundResource);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
				}
			});
			tabs.add(tab);
			tabLayout.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1));
		}
		viewPager.getAdapter().notifyDataSetChanged();
		selectTab(viewPager.getCurrentItem());
	}

	/** Removes every tab and its fragment. */
	public void removeAllItemViews() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment.isAdded() || fragment.isDetached()) {
				transaction.remove(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
		fragments.clear();
		tabs.clear();
		tabLayout.removeAllViews();
		// a new adapter drops the old pages and goes back to the first page
		viewPager.setAdapter(new FragmentAdapter());
	}

	public void setCurrentItem(int index) {
		viewPager.setCurrentItem(index);
		selectTab(index);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/** Also hears the page changes (the tabs follow the pages either way). */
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

	public void setTabBackgroundResource(int resId) {
		tabBackgroundResource = resId;
		for (TextView tab : tabs) {
			tab.setBackgroundResource(resId);
		}
	}

	public void setTabLayoutBackgroundResource(int resId) {
		tabLayout.setBackgroundResource(resId);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = tabs.get(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? tabSelectColor : tabTextColor);
		}
	}

	/** Pages over the platform FragmentManager: each fragment goes into the pager's container. */
	private class FragmentAdapter extends PagerAdapter {

		private FragmentTransaction transaction;

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragments.get(position);
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			if (fragment.isDetached()) {
				transaction.attach(fragment);
			} else if (!fragment.isAdded()) {
				transaction.add(container.getId(), fragment);
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Fragment fragment = (Fragment) object;
			if (fragment.isAdded()) {
				if (transaction == null) {
					transaction = fragmentManager.beginTransaction();
				}
				transaction.detach(fragment);
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (transaction != null) {
				transaction.commitAllowingStateLoss();
				transaction = null;
				fragmentManager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((Fragment) object).getView() == view;
		}

		@Override
		public int getItemPosition(Object object) {
			int index = fragments.indexOf(object);
			return index < 0 ? POSITION_NONE : index;
		}
	}
}
