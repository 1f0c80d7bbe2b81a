/*
 * Hosts the photo cut screen, adding the ac_photo_cut layout through the inherited addContentView
 * and titling it from R.string.photo_cut.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;

import com.bm.jrfxs.R;

public class PhotoCutActivity extends TitleBarActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_photo_cut, false);
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.photo_cut);
	}


}
