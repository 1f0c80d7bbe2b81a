/*
 * Puts one TextView per item in a vertical strip inside a ScrollView, with offset blank rows at
 * each end, so the first and last items can reach the middle row. setItems measures one row to get
 * itemHeight, and onMeasure, dispatchDraw and scrollerTask all depend on that value. When the
 * finger lifts, onTouchEvent starts scrollerTask. The task polls the scroll position every 50 ms
 * until it stops, snaps to the nearest row and calls select, which recolours the rows and notifies
 * the listener.
 */
package com.bm.jrfxs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮选择器: shows offset * 2 + 1 rows; the middle row, between two lines, is the selection.
 * After a scroll the wheel settles on the nearest row and reports it. The reported index counts
 * the offset blanks ahead of the first item, so item 0 is reported as offset.
 */
public class WheelView extends ScrollView {

	/** Told of the row the wheel settles on. */
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	/**
	 * Read by setItems, so changing it after setItems does not re-pad the list.
	 */
	private int offset = 1;
	/**
	 * Row height in pixels; while it is 0 (before setItems) there is no snapping, no fixed height
	 * and no lines.
	 */
	private int itemHeight = 0;
	/**
	 * Index into items, counting the leading blanks.
	 */
	private int selectedIndex = 1;
	private int lastScrollY;
	private OnWheelViewListener onWheelViewListener;
	private Paint linePaint;

	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			// Still moving, as after a fling: the position is saved and checked again in 50 ms.
			// Snapping starts only when two checks see the same scrollY.
			if (lastScrollY != getScrollY()) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			if (itemHeight == 0) {
				return;
			}
			// Rounds to the nearest row: with itemHeight 60, scrollY 100 gives (100 + 30) / 60 =
			// 2.
			int row = (lastScrollY + itemHeight / 2) / itemHeight;
			smoothScrollTo(0, row * itemHeight);
			// Row r at the top of the window is offset rows above the middle, so the middle row is
			// r + offset. With offset 1, row 2 gives index 3, which is list item 2.
			select(row + offset);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#C1332C"));
		linePaint.setStrokeWidth(2);
	}

	/** Number of rows shown above and below the selection; call before setItems. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		// The blanks let the first real item, at index offset, sit in the middle row at scroll 0.
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			tv.setGravity(Gravity.CENTER);
			// 10dp of padding on every side; at density 3.0 that is 30 px.
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			views.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// The first row's measured height is taken as the height of every row.
		TextView first = (TextView) views.getChildAt(0);
		first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		itemHeight = first.getMeasuredHeight();
		// Asks for a new measure, so onMeasure can apply the height that follows from itemHeight.
		requestLayout();
		// Resets the selection to the first real item; it does not scroll and does not notify the
		// listener.
		selectedIndex = offset;
		refreshColors();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		onWheelViewListener = listener;
	}

	private void select(int index) {
		selectedIndex = index;
		refreshColors();
		if (onWheelViewListener != null) {
			// items is the padded list, so the listener gets the padded index and the item text at
			// that index.
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	private void refreshColors() {
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
		}
	}

	/** The wheel is always exactly offset * 2 + 1 rows high. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: offset 1 and itemHeight 60 give exactly 180 px, which is three rows.
		if (itemHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A fling keeps scrolling after the finger lifts, and scrollerTask waits that out.
			lastScrollY = getScrollY();
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (itemHeight > 0) {
			// The canvas is in content coordinates, so getScrollY is added to keep the lines fixed
			// on screen. With offset 1 and itemHeight 60, they sit 60 and 120 px below the visible
			// top.
			float top = getScrollY() + itemHeight * offset;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
		}
	}
}
