/*
 * Shows the about-us screen: a fixed layout under a title bar titled with the about-us string.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;

import com.bm.jrfxs.R;

public class AsRegardsUsActivity extends TitleBarActivity	{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_asregardsus, false);
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.about_us);
	}

}
