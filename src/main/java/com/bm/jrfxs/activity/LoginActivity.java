/*
 * Logs the user in with account and password, pre-filling both fields when a remembered user
 * exists. The three view fields are filled from the layout by the ids in their annotations, and
 * initView reads them. login checks the minimum lengths, then posts the credentials. On success it
 * copies the credentials, token, derived id and identity into the shared user data, saves that
 * data as JSON when "remember" is checked, and finishes the activity. A server rejection or a
 * network failure is shown in a dialog.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.bm.jrfxs.HttpResult.LoginResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;

public class LoginActivity extends TitleBarActivity implements View.OnClickListener{

	@AbIocView(id=R.id.et_login_phone)
	private EditText phone;
	@AbIocView(id=R.id.et_login_password)
	private EditText password;
	@AbIocView(id=R.id.cb_login_remember_password)
	private CheckBox isRemember;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_login);
		initView();
	}
	private void initView() {
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_login_forgot_password).setOnClickListener(this);
		findViewById(R.id.btn_login_register).setOnClickListener(this);
		// The checkbox click falls to the default branch; its checked state is read only when a
		// login succeeds.
		findViewById(R.id.cb_login_remember_password).setOnClickListener(this);
		// The fields are pre-filled only when the stored user data has the remember flag set.
		if(UserData.getUserSelf().isRemember){
			phone.setText(UserData.getUserSelf().phone);
			password.setText(UserData.getUserSelf().password);
		}
	}
	@Override
	protected void initTitle() {
		title.setText(R.string.login);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_login_forgot_password:
			forgotPassword();
			break;
		case R.id.btn_login_register:
			register();
			break;
		default:
			break;
		}
	}
	private void register() {
		startActivity(new Intent(this,RegisterActivity.class));
	}
	private void forgotPassword() {
		startActivity(new Intent(this,FindPasswordActivity.class));
	}
	/**
	 * 登录操作
	 *
	 */
	private void login() {
		// The checks short-circuit, so a short phone number shows only its own toast and the
		// password is not checked.
		if(checkPhone()&&checkPassword()){
			params.put("account",phone.getText().toString());
			params.put("password",password.getText().toString());
			httpInstance.post(Constant.HOST_URL+Constant.Code.LOGIN, params, new AbsHttpStringResponseListener(this,getString(R.string.logining)) {
				@Override
				public void onSuccess(int i, String s) {
					final LoginResult result =(LoginResult)AbJsonUtil.fromJson(s,LoginResult.class);
					if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
						AbDialogUtil.removeDialog(LoginActivity.this);
						UserData.getUserSelf().isLogin=true;
						UserData.getUserSelf().phone=phone.getText().toString();
						UserData.getUserSelf().password=password.getText().toString();
						if(isRemember.isChecked()){
							UserData.getUserSelf().isRemember=true;
						}else{
							UserData.getUserSelf().isRemember=false;
						}
						UserData.getUserSelf().token=result.getData().getToken();
						// The user id is the text before the first '|' in the token, so "42|xyz"
						// gives "42"; a token with no '|' gives the whole token.
						UserData.getUserSelf().id=UserData.getUserSelf().token.split("\\|")[0];
						UserData.getUserSelf().identity=result.getData().getIdentity();
						if(UserData.getUserSelf().isRemember){
							// The whole user object is written under the "user_dat" key, including
							// the phone and password set above; nothing is written when "remember"
							// is unchecked.
							MyUtil.writePreferences(LoginActivity.this,"user_dat",AbJsonUtil.toJson(UserData.getUserSelf()));
						}
						LoginActivity.this.finish();
					}else{
						// On a rejected login the server's message is shown and the activity stays
						// open.
						LoginActivity.this.showDialog(result.getRepMsg(),true);
					}
				}

				@Override
				public void onFailure(int i, String s, Throwable throwable) {
					AbDialogUtil.removeDialog(LoginActivity.this);
					LoginActivity.this.showDialog(R.string.login_error,true);
				}
			});
		}
	}

	private boolean checkPhone() {
		String numString=phone.getText().toString();
		// The phone number must have at least 11 characters; for example, 10 characters shows the
		// phone_less toast.
		return checkLess(numString,11, R.string.phone_less);
	}

	private boolean checkPassword() {
		String numString=password.getText().toString();
		return checkLess(numString,6, R.string.password_less);
	}
	/**
	 * Returns true when the length is at least num; for example, with num 6, "abcdef" passes and
	 * "abcde" shows the toast and fails.
	 */
	private boolean checkLess(String s,int num,int error){
		if(s.length()<num) {
			AbToastUtil.showToast(this, error);
			return false;
		}
		return true;
	}
}
