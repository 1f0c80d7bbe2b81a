// Stand-in for AndBase's AbSlidingPlayView: written from this app's call sites.
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: addView(View) adds a page to a ViewPager, with a row of dots below the pages. A page
 * click reports the page's index (its order of addition); startPlay() moves to the next page every
 * 5 seconds, back to the first after the last.
 */
public class AbSlidingPlayView extends FrameLayout {

	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	public interface AbOnChangeListener {
		void onChange(int position);
	}

	private static final long PLAY_INTERVAL_MS = 5000;

	private final List<View> pages = new ArrayList<View>();
	private final ViewPager viewPager;
	private final LinearLayout navLayout;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AbOnItemClickListener itemClickListener;
	private AbOnChangeListener changeListener;

	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			int index = pages.indexOf(object);
			return index < 0 ? POSITION_NONE : index;
		}
	};

	private final Runnable playNext = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
			}
			handler.postDelayed(this, PLAY_INTERVAL_MS);
		}
	};

	public AbSlidingPlayView(Context context) {
		this(context, null);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateNav();
				if (changeListener != null) {
					changeListener.onChange(position);
				}
			}
		});
		super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		navLayout = new LinearLayout(context);
		navLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = dp(6);
		navLayout.setPadding(pad, pad, pad, pad);
		super.addView(navLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** Adds view as the next page. */
	@Override
	public void addView(View view) {
		final int position = pages.size();
		pages.add(view);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onClick(position);
				}
			}
		});
		adapter.notifyDataSetChanged();
		updateNav();
	}

	/** Removes every page. */
	@Override
	public void removeAllViews() {
		pages.clear();
		adapter.notifyDataSetChanged();
		updateNav();
	}

	public int getCount() {
		return pages.size();
	}

	public void startPlay() {
		handler.removeCallbacks(playNext);
		handler.postDelayed(playNext, PLAY_INTERVAL_MS);
	}

	public void stopPlay() {
		handler.removeCallbacks(playNext);
	}

	/** Places the dots (e.g. Gravity.CENTER_HORIZONTAL). */
	public void setNavHorizontalGravity(int gravity) {
		navLayout.setHorizontalGravity(gravity);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnPageChangeListener(AbOnChangeListener listener) {
		changeListener = listener;
	}

	/** One dot per page, the current one white. */
	private void updateNav() {
		navLayout.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
			View view = new View(getContext());
			view.setBackground(dot);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
			params.leftMargin = params.rightMargin = dp(3);
			navLayout.addView(view, params);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
