/*
 * Turns touch into movement through scrollingOffset. A drag feeds doScroll directly; a fling runs
 * a Scroller whose positions the animation runnable passes to doScroll frame by frame. doScroll
 * turns each full itemHeight of offset into a change of currentItem. When a fling ends, or a touch
 * is released without being consumed, justify starts a short second scroll that brings the offset
 * to the nearest row. justifying tells the runnable which of the two scrolls is ending.
 */
package com.bm.jrfxs.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: a column of the items of a WheelAdapter, VISIBLE_ITEMS rows high, the current item in the
 * middle row (over the centre drawable, followed by the label). Dragging and flinging turn it;
 * it settles on the nearest item and tells its OnWheelChangedListeners of every change of the
 * current item. A cyclic wheel wraps around from the last item to the first.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private Drawable centerDrawable;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One row is twice the 20sp text size; offsets, settling and the measured five-row height are
	 * all counted in it.
	 */
	private final int itemHeight;

	/** Pixels the items are moved from their rest position (positive: down). */
	private int scrollingOffset = 0;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private int lastScrollerY;
	/**
	 * True while the settling scroll runs, so that its end does not call justify again.
	 */
	private boolean justifying;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// The Scroller reports absolute positions from 0, so only the change since the last
			// frame is passed to doScroll.
			int delta = y - lastScrollerY;
			lastScrollerY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// An unfinished scroll posts another frame; a finished fling then settles, while a
			// finished settle only clears the flag.
			if (more && !scroller.isFinished()) {
				post(this);
			} else if (!justifying) {
				justify();
			} else {
				justifying = false;
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics());
		valuePaint.setTextSize(textSize);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(textSize * 0.8f);
		labelPaint.setColor(Color.BLACK);
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or settle in progress, so the finger takes over at
				// the current offset.
				scroller.forceFinished(true);
				removeCallbacks(animation);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerY = 0;
				justifying = false;
				// Starts at 0 with very wide bounds, so velocity alone limits the fling; this
				// matches lastScrollerY being reset to 0 just above.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				post(animation);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text drawn after the current item, e.g. "年". */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** Drawn behind the middle row. */
	public void setCenterSelectDrawable(Drawable drawable) {
		centerDrawable = drawable;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run at once and only on a real change, so a listener that reads this wheel
			// already sees the new index.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Moves the items by delta pixels, turning the current item for every full row passed. */
	private void doScroll(int delta) {
		int n = adapter == null ? 0 : adapter.getItemsCount();
		if (n == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, counting whole rows in either direction: offset
		// 95 with itemHeight 40 gives count 2 and leaves 15, and -95 gives -2 and leaves -15.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		if (cyclic) {
			// Wraps negative values too: pos -1 with n 12 becomes 11.
			pos = ((pos % n) + n) % n;
		} else {
			pos = Math.max(0, Math.min(n - 1, pos));
			// When clamped, count is recomputed from the rows actually moved, so the offset loses
			// only those rows.
			count = currentItem - pos;
		}
		scrollingOffset -= count * itemHeight;
		// At either end of a non-cyclic list, motion further outward is dropped, so the wheel
		// cannot be dragged past its first or last item.
		if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == n - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		setCurrentItem(pos);
	}

	/** Settles on the nearest row. */
	private void justify() {
		int delta = -scrollingOffset;
		// More than half a row rounds to the next row: with itemHeight 40, offset 25 gives delta
		// 15, and doScroll then passes a full row; offset 15 gives -15 back to rest.
		if (scrollingOffset > itemHeight / 2) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			delta = -itemHeight - scrollingOffset;
		}
		if (delta != 0) {
			justifying = true;
			lastScrollerY = 0;
			// A 200 ms scroll from 0, so the runnable's frame deltas add up to exactly delta.
			scroller.startScroll(0, 0, 0, delta, 200);
			post(animation);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// Only a release the detector did not consume settles here; a fling settles when its
		// scroll ends instead.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 2 : adapter.getMaximumLength();
		float width = valuePaint.measureText("0") * (maxLength + 2);
		if (label != null) {
			width += labelPaint.measureText(label);
		}
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
			centerDrawable.draw(canvas);
		}
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int n = adapter.getItemsCount();
		float labelWidth = label == null ? 0 : labelPaint.measureText(label);
		float x = (getWidth() - labelWidth) / 2;
		float textOffset = (valuePaint.descent() + valuePaint.ascent()) / 2;
		// One extra row beyond each edge is drawn (rows -3..3), so items shifted in by
		// scrollingOffset appear without a gap.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % n) + n) % n;
			} else if (index < 0 || index >= n) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			valuePaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row i sits i rows from the centre, shifted by scrollingOffset; subtracting the mean
			// of ascent and descent centres the glyphs vertically on that line.
			canvas.drawText(text, x, centerY + i * itemHeight + scrollingOffset - textOffset, valuePaint);
		}
		if (label != null) {
			// The label follows the current item's text, 4 px beyond its right edge, and ignores
			// scrollingOffset, so it stays put while items move.
			float valueWidth = valuePaint.measureText(adapter.getItem(currentItem));
			canvas.drawText(label, x + valueWidth / 2 + 4, centerY - textOffset, labelPaint);
		}
	}
}
