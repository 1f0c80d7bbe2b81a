/*
 * Shows the reminder title from the "title" extra; both buttons close the page, and confirm first
 * passes the event id to CalendarDetailActivity under the "data" extra.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.jrfxs.R;

/**
 * 财经日历提醒（对话框样式）：PollingService 在提醒时间到时以 extras "id"（事件 fcId）和
 * "title"（事件标题）打开。查看打开该事件的详情（与锁屏时的通知相同），关闭只关掉提醒。
 */
public class CustomDialogActivity extends BaseTwoActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_dialog);
		((TextView) findViewById(R.id.tv_message)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btn_dg_confirm).setOnClickListener(this);
		findViewById(R.id.btn_dg_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_dg_confirm) {
			Intent intent = new Intent(this, CalendarDetailActivity.class);
			intent.putExtra("data", getIntent().getStringExtra("id"));
			startActivity(intent);
		}
		// Runs for both buttons, so after confirm only the detail page remains.
		setExit();
	}
}
