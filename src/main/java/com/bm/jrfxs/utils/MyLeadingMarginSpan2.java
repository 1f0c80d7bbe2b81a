package com.bm.jrfxs.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * 首几行缩进: indents the first lines of a paragraph by margin pixels, so the text flows beside
 * an image and under it afterwards.
 */
public class MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {
	private int margin;
	private int lines;

	public MyLeadingMarginSpan2(int margin, int lines) {
		this.margin = margin;
		this.lines = lines;
	}

	/** first is true for the first getLeadingMarginLineCount() lines. */
	@Override
	public int getLeadingMargin(boolean first) {
		return first ? margin : 0;
	}

	@Override
	public int getLeadingMarginLineCount() {
		return lines;
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
			CharSequence text, int start, int end, boolean first, Layout layout) {
	}
}
