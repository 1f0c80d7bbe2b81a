/*
 * First step of password recovery: the user requests an SMS code for a phone number, then the
 * phone and code are checked with the server before both are handed to FindPasswordNextActivity. A
 * TimeThread drives a countdown on the get-code button through the handler. Message 1 shows the
 * label with the remaining count in parentheses, and message 2 restores the plain label. While the
 * countdown runs, further code requests are refused with a wait toast.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.HttpResult.StringResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.TimeThread;

/**
 * 第一步 填写手机验证码
 */
public class FindPasswordActivity extends TitleBarActivity implements
		View.OnClickListener {
	private EditText phone;
	private Button getCode;
	private EditText sms;
	/**
	 * Plain get-code label, read in onCreate before any handler message can arrive.
	 */
	private String getStr;
	/**
	 * Holds the data field of a successful auth-code reply.
	 */
	private String smsCode;
	private TimeThread timeThread;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 不允许点击
				getCode.setText(getStr + '(' + msg.arg1 + ')');
				break;
			case 2:// 允许点击
				getCode.setText(getStr);
				break;
			default:
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getStr = getString(R.string.get_check_code);
		addContentView(R.layout.ac_find_password, false);
		// Created without being started, so isStart reports false until the first code request
		// succeeds.
		timeThread = new TimeThread(handler, 60, 1000);
		initView();
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.et_find_phone);
		sms = (EditText) findViewById(R.id.et_find_sms);
		getCode = (Button) findViewById(R.id.btn_find_get_code);
		getCode.setOnClickListener(this);
		findViewById(R.id.btn_find_next).setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.find_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_find_get_code:
			getSmsCode();
			break;
		case R.id.btn_find_next:
			next();
			break;
		default:
			break;
		}
	}

	private void next() {
		if (checkSms()) {
			checkSmsCode();
		}
	}

	protected void goToNext() {
		Intent intent = new Intent(this, FindPasswordNextActivity.class);
		intent.putExtra("phone", phone.getText().toString());
		intent.putExtra("code", sms.getText().toString());
		startActivity(intent);

	}

	/**
	 * Sends the typed phone and code to the verification endpoint. Only a success reply moves on
	 * to the next screen; otherwise the server's message is shown in a dialog.
	 */
	private void checkSmsCode() {
		params.put("phone", phone.getText().toString());
		params.put("code", sms.getText().toString());
		httpInstance.post(Constant.HOST_URL + Constant.Code.VERIFICATION,
				params, new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						Result result = (Result) AbJsonUtil.fromJson(response,
								Result.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							goToNext();
						} else {
							showDialog(result.getRepMsg(), true);
						}
					}
				});
	}

	private void getSmsCode() {
		// A second tap while the countdown runs only shows a toast and sends no request.
		if (timeThread.isStart()) {// 正在倒计时，提示等待
			AbToastUtil.showToast(this, R.string.wait);
		} else {
			if (checkPhone()) {
				params.put("phone", phone.getText().toString());
				// The request type sent here is "1".
				params.put("type", "1");
				httpInstance.post(Constant.HOST_URL
						+ Constant.Code.AUTH_CODE, params,
						new AbsHttpStringResponseListener(this, null) {
							@Override
							public void onSuccess(int statusCode, String response) {
								StringResult result = (StringResult) AbJsonUtil.fromJson(
										response, StringResult.class);
								if (result.getRepCode()
										.equals(Constant.HTTP_SUCCESS)) {
									smsCode = result.getData();
									// Each successful request replaces the timer with a fresh one
									// before starting it.
									timeThread = new TimeThread(handler, 60, 1000);
									timeThread.start();
								} else {
									showDialog(result.getRepMsg(), true);
								}
							}
						});
			}
		}
	}

	private boolean checkPhone() {
		// Only the length is checked: 10 characters is rejected, and 11 or more is accepted.
		return checkLess(phone.getText().toString(), 11, R.string.phone_less);
	}

	private boolean checkSms() {
		// A code shorter than 6 characters is rejected before any server call.
		return checkLess(sms.getText().toString(), 6, R.string.sms_less);
	}

	/**
	 * Shows the given error toast and returns false when s is shorter than num. Otherwise it
	 * returns true.
	 */
	private boolean checkLess(String s, int num, int error) {
		if (s.length() < num) {
			AbToastUtil.showToast(this, error);
			return false;
		}
		return true;
	}

}
