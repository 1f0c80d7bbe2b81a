/*
 * Runs the sign-up screen, which takes a nickname, a phone number, an SMS code and a password
 * typed twice. It asks the server for a verification code, then posts the registration once the
 * local checks pass. A countdown on the get-code button comes from a TimeThread that reports
 * through the shared handler. While that thread reports it is started, new code requests are
 * refused. The agreement checkbox follows the result sent back from ProvisionActivity.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.HttpResult.StringResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.TimeThread;

public class RegisterActivity extends TitleBarActivity implements OnClickListener {

	private EditText nick, phone, sms, password, password2;
	private CheckBox isAgree;
	private Button getCode;
	/**
	 * Button label cached in onCreate so the handler can rebuild the countdown text from it, and
	 * restore it afterwards.
	 */
	private String getStr;

	/**
	 * Last agreement flag received from ProvisionActivity.
	 */
	private boolean result;

	private TimeThread timeThread;
	/**
	 * Value from the server's data field after a successful code request.
	 */
	private String smsCode;
	/**
	 * Handler passed to every TimeThread instance; it runs on the thread that created the
	 * activity.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Shows the label with the count in parentheses; arg1 57 gives label + "(57)".
				getCode.setText(getStr + '(' + msg.arg1 + ')');
				break;
			case 2:
				// Puts back the plain label once the countdown reports its end; other message
				// codes are ignored.
				getCode.setText(getStr);
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getStr = getString(R.string.get_check_code);
		// Built up front so the isStart() check in getRegisterCode has an object before any code
		// has been requested.
		timeThread = new TimeThread(handler, 60, 1000);
		// The layout must be added before initView, or the findViewById lookups would find
		// nothing.
		addContentView(R.layout.ac_register, false);
		initView();
	}

	private void initView() {
		nick = (EditText) findViewById(R.id.et_register_nick);
		phone = (EditText) findViewById(R.id.et_register_phone);
		sms = (EditText) findViewById(R.id.et_register_sms);
		password = (EditText) findViewById(R.id.et_register_password);
		password2 = (EditText) findViewById(R.id.et_register_password_again);
		isAgree = (CheckBox) findViewById(R.id.cb_register_agree);
		getCode = (Button) findViewById(R.id.btn_register_get_code);
		getCode.setOnClickListener(this);
		findViewById(R.id.tv_register_provision).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.register);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_get_code:
			getRegisterCode();
			break;
		case R.id.tv_register_provision:
			readProvision();
			break;
		case R.id.btn_register:
			register();
			break;
		default:
			break;
		}
	}

	private void readProvision() {
		Intent i = new Intent(this, ProvisionActivity.class);
		// onActivityResult checks only the result code, not this request code.
		startActivityForResult(i, 12);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// On RESULT_OK the checkbox mirrors the boolean extra "result"; any other result code
			// leaves it as it was.
			result = data.getExtras().getBoolean("result");
			if (result) {
				isAgree.setChecked(true);
			} else {
				isAgree.setChecked(false);
			}
			break;

		default:
			break;
		}
	}

	// 获取验证码
	private void getRegisterCode() {
		// While a countdown is running, a wait toast is shown and no request is sent.
		if (timeThread.isStart()) {
			AbToastUtil.showToast(this, R.string.wait);
		} else {
			// The phone is sent exactly as typed; its length is checked only in register().
			params.put("phone", phone.getText().toString());
			params.put("type", "0");
			httpInstance.post(Constant.HOST_URL + Constant.Code.AUTH_CODE, params, new AbsHttpStringResponseListener(
					this, null) {
				@Override
				public void onSuccess(int i, String s) {
					StringResult result = (StringResult) AbJsonUtil.fromJson(s, StringResult.class);
					if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
						smsCode = result.getData();
						// A new instance is built for each countdown rather than restarting the
						// previous one, and is started only after the server confirms.
						timeThread = new TimeThread(handler, 60, 1000);
						timeThread.start();
					} else {
						// Shows the server's own failure message.
						showDialog(result.getRepMsg(), true);
					}
				}
			});
		}
	}

	// 注册
	private void register() {
		// The checks short-circuit in order, so only the first failing one shows its toast.
		if (checkNick() && checkPhone() && checkSms() && checkPassword() && checkAgree()) {
			params.put("nickname", nick.getText().toString());
			params.put("phone", phone.getText().toString());
			params.put("password", password.getText().toString());
			params.put("code", sms.getText().toString());
			httpInstance.post(Constant.HOST_URL + Constant.Code.REGISTER, params, new AbsHttpStringResponseListener(
					this, getString(R.string.registering)) {
				@Override
				public void onSuccess(int i, String s) {
					Result result = (Result) AbJsonUtil.fromJson(s, Result.class);
					if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
						// Clears the progress dialog before the success dialog, whose button
						// closes this screen.
						AbDialogUtil.removeDialog(RegisterActivity.this);
						showDialog(R.string.register_success, true, new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					} else {
						showDialog(result.getRepMsg(), true);
					}
				}

				@Override
				public void onFailure(int i, String s, Throwable throwable) {
					// A transport failure clears the progress dialog and shows a generic error.
					AbDialogUtil.removeDialog(RegisterActivity.this);
					showDialog(R.string.register_error, true);
				}
			});
		}
	}

	private boolean checkAgree() {
		if (isAgree.isChecked()) {
			return true;
		} else {
			AbToastUtil.showToast(this, R.string.no_agree);
			return false;
		}
	}

	private boolean checkNick() {
		// Needs at least 2 characters.
		return checkLess(nick.getText().toString(), 2, R.string.nick_less);
	}

	private boolean checkPhone() {
		// Needs at least 11 characters; longer input passes because only a lower bound is checked.
		return checkLess(phone.getText().toString(), 11, R.string.phone_less);
	}

	private boolean checkSms() {
		return checkLess(sms.getText().toString(), 6, R.string.sms_less);
	}

	private boolean checkPassword() {
		String password1 = password.getText().toString();
		String password2 = this.password2.getText().toString();
		// Equality is tested before length, so "abc" typed twice passes the match check and then
		// fails the 6-character minimum.
		if (password1.equals(password2)) {
			return checkLess(password1, 6, R.string.password_less);
		} else {
			AbToastUtil.showToast(this, R.string.password_diff);
			return false;
		}
	}

	/**
	 * Returns false and toasts the given message when the text is shorter than count; a length
	 * equal to count passes.
	 */
	private boolean checkLess(String text, int count, int error) {
		if (text.length() < count) {
			AbToastUtil.showToast(this, error);
			return false;
		}
		return true;
	}

}
