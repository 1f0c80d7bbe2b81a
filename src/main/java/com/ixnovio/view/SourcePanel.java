package com.ixnovio.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's panel of quote cells: a full-height grid inside the home list's header.
 */
public class SourcePanel extends GrapeGridview {

	public SourcePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
