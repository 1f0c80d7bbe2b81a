/*
 * Sets the ac_camera layout, then calls init, so any lookups added to init will find the inflated
 * views.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;

import com.bm.jrfxs.R;

public class CameraActivity extends BaseTwoActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_camera);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
	}

	@Override
	public void onClick(View v) {
	}
}
