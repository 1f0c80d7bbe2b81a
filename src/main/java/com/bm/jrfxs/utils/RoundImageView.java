/*
 * Draws like CircleImageView and only changes its settings. After the parent constructor has read
 * border_width and border_color, this one reads a second attribute set and overwrites ringWidth
 * and ringColors, so those parent attributes have no effect here.
 */
package com.bm.jrfxs.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.bm.jrfxs.R;

/**
 * 圆形头像: a CircleImageView with two rings, border_outside_color outside and
 * border_inside_color inside, each border_thickness wide.
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		ringWidth = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		// The outside colour goes first because CircleImageView strokes index 0 as the outermost
		// ring; both colours default to white.
		ringColors = new int[] { a.getColor(R.styleable.roundedimageview_border_outside_color, Color.WHITE),
				a.getColor(R.styleable.roundedimageview_border_inside_color, Color.WHITE) };
		a.recycle();
	}
}
