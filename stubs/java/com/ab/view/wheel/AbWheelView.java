// Stand-in for AndBase's AbWheelView: its wheel is the app's own utils.WheelView.
package com.ab.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.jrfxs.utils.WheelView;

/** The wheel the date and time pickers find by id (wheelView1..3 in choose_three). */
public class AbWheelView extends WheelView {

	public AbWheelView(Context context) {
		super(context);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
