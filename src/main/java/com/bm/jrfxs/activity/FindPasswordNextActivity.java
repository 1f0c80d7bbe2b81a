/*
 * Second step of password recovery: it takes the phone and SMS code passed by the first step,
 * checks that the two new password fields match and are long enough, and posts all three to the
 * reset endpoint. On success it stores the new password on the current user and closes when the
 * dialog is dismissed.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

/**
 * 第二步，找回密码 输入新密码
 */
public class FindPasswordNextActivity extends TitleBarActivity implements
		View.OnClickListener {

	private String phone, code;
	private EditText password, password2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Extras set by FindPasswordActivity.goToNext under the keys "phone" and "code".
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_find_password_next);
		initView();
	}

	private void initView() {
		password = (EditText) findViewById(R.id.et_find_password);
		password2 = (EditText) findViewById(R.id.et_find_password_again);

		findViewById(R.id.btn_find_password_commit).setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.find_password);
	}

	/**
	 * Only the commit button is registered, so no view-id check is needed.
	 */
	@Override
	public void onClick(View v) {
		if (checkPassword()) {
			params.put("phone", phone);
			params.put("code", code);
			params.put("password", password.getText().toString());
			httpInstance.post(Constant.HOST_URL
					+ Constant.Code.Find_PASSWORD, params,
					new AbsHttpStringResponseListener(this, R.string.watting) {
						@Override
						public void onSuccess(int statusCode, String response) {
							Result result = (Result) AbJsonUtil.fromJson(response,
									Result.class);
							if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
								// The new password is kept on the in-memory user so later logins
								// can use it.
								UserData.getUserSelf().password = password
										.getText().toString();
								showDialog(
										R.string.find_success,
										true,
										new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												// The activity closes only when the user taps the
												// success dialog.
												finish();
											}
										});
							} else {
								showDialog(R.string.find_error, true);
							}
						}
					});
		}
	}

	/**
	 * Equality is checked first, then length. For example, "abc12" typed twice matches but has 5
	 * characters, so the too-short toast is shown instead of the mismatch toast.
	 */
	private boolean checkPassword() {
		String password1 = password.getText().toString();
		String passwordAgain = password2.getText().toString();
		if (password1.equals(passwordAgain)) {
			return checkLess(password1, 6, R.string.password_less);
		}
		AbToastUtil.showToast(this, R.string.password_diff);
		return false;
	}

	private boolean checkLess(String s, int num, int error) {
		if (s.length() < num) {
			AbToastUtil.showToast(this, error);
			return false;
		}
		return true;
	}

}
