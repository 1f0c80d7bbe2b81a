/*
 * Base support-library fragment that gives subclasses an HTTP helper and a fresh request-params
 * object once onCreate has run, plus showDialog overloads that all lead into the String, boolean
 * and listener version. That version inflates a custom layout into an AlertDialog, can hide the
 * cancel button, and wires both buttons. showLoginDialog builds on it to send the user to the
 * login screen. context is taken from getActivity in onCreate, so dialogs and HTTP setup depend on
 * onCreate having run.
 */
package com.bm.jrfxs.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.LoginActivity;

public class AbsFragment extends Fragment {

	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	protected Context context;
	/**
	 * Holds the last dialog shown; the default button handlers dismiss through this field, not
	 * through a local copy.
	 */
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		initHttp();
	}

	protected void initHttp() {
		httpInstance = AbHttpUtil.getInstance(context);
		params = new AbRequestParams();
	}

	/**
	 * 弹出对话框
	 * 
	 * @param msg
	 *            提示字符串
	 * @param confirmOnly
	 *            隐藏取消按钮，只显示确认按钮
	 * @param listener
	 *            点击事件
	 */
	public void showDialog(String msg, Boolean confirmOnly,
			View.OnClickListener listener) {
		// Boolean.TRUE.equals turns a null confirmOnly into false, so a null shows both buttons.
		showDialog(msg, Boolean.TRUE.equals(confirmOnly), listener);
	}

	public void showDialog(String msg, boolean confirmOnly,
			View.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dg_tip_dialog, null);
		Button btnDgConfirm = (Button) view.findViewById(R.id.btn_dg_confirm);
		Button btnDgCancel = (Button) view.findViewById(R.id.btn_dg_cancel);
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);

		tvMessage.setText(msg);
		if (confirmOnly) {
			btnDgCancel.setVisibility(View.GONE);
		}
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
		/** 确定 **/
		if (listener == null) {
			btnDgConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			// A listener from the caller replaces the default dismiss, so that listener has to
			// close the dialog itself if needed.
			btnDgConfirm.setOnClickListener(listener);
		}
		/** 取消 **/
		btnDgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void showDialog(int resId, boolean confirmOnly,
			View.OnClickListener listener) {
		// getString needs the fragment to be attached to an activity.
		String msg = getString(resId);
		showDialog(msg, confirmOnly, listener);
	}

	public void showDialog(String msg, boolean confirmOnly) {
		showDialog(msg, confirmOnly, null);
	}

	public void showDialog(int resId, boolean confirmOnly) {
		String msg = getString(resId);
		showDialog(msg, confirmOnly);
	}

	public void showLoginDialog() {
		// Confirm-only prompt whose button first dismisses the dialog, then opens LoginActivity.
		showDialog(R.string.no_login, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		});
	}

}
