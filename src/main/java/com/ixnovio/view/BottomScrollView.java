package com.ixnovio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView for the community page's layout.
 */
public class BottomScrollView extends ScrollView {

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
