/*
 * Contact-support screen: it binds the title bar and a button, and a press passes the button's own
 * text to MyUtil.callMobileNum as the number. The back arrow calls setExit. init must run before
 * setClick so the listeners attach to views that are already bound.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.utils.MyUtil;

/**
 * 联系客服
 * 
 * 
 */
public class PaymentActivity extends BaseTwoActivity {
	private ImageView iv_title_back;
	private TextView tv_title_top;
	private Button bt_buy_payment;
	private TextView tv_content;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_kefu);
		init();
		setClick();
	}

	private void setClick() {
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExit();
			}
		});
		bt_buy_payment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number handed over is whatever text the button shows at click time.
				MyUtil.callMobileNum(PaymentActivity.this, bt_buy_payment.getText().toString());
			}
		});
	}

	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title_top.setText("联系客服");
		bt_buy_payment = (Button) findViewById(R.id.bt_buy_payment);
	}

}
