/*
 * Shows the category picker: the back button closes it, the forex row opens DetailOrderActivity,
 * and other clicks do nothing.
 */
package com.ixnovio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bm.jrfxs.R;

/**
 * 添加自选：选择品种类别（外汇），进入 DetailOrderActivity 勾选品种，写入 Book 表。
 */
public class AddTypeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_addtype);
		findViewById(R.id.addtype_back).setOnClickListener(this);
		findViewById(R.id.rela_add_waihui).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addtype_back:
			finish();
			break;
		case R.id.rela_add_waihui:
			// This screen is not finished, so going back from DetailOrderActivity returns here.
			startActivity(new Intent(this, DetailOrderActivity.class));
			break;
		default:
			break;
		}
	}
}
