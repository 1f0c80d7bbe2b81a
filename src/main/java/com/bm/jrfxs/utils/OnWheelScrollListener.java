package com.bm.jrfxs.utils;

/**
 * Wheel scrolled listener interface. <br>
 * The onScrollingStarted() method is called when the wheel starts its scrolling <br>
 * The onScrollingFinished() method is called after the wheel finishes its
 * scrolling <br>
 * 
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
