/*
 * Base activity that prepares an AbHttpUtil instance and an empty AbRequestParams in onCreate, so
 * subclasses must call super.onCreate before sending requests. Subclasses either reuse params
 * between requests or replace it with a new object. showDialog builds a tip dialog from
 * dg_tip_dialog; its overloads resolve string resources and pass a null listener.
 */
package com.bm.jrfxs.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.bm.jrfxs.R;

/**
 * 自带顶栏的页面的基类：网络请求对象、提示对话框、返回和跳转。
 * TitleBarActivity 在此之上加公共标题栏。
 */
public class BaseTwoActivity extends FragmentActivity {

	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	/**
	 * The most recently created tip dialog; the dismiss handlers read this field at the moment
	 * they are clicked.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtained here rather than in a field initializer because it takes this activity as its
		// context.
		httpInstance = AbHttpUtil.getInstance(this);
		params = new AbRequestParams();
	}

	/**
	 * 弹出提示对话框
	 * 
	 * @param msg
	 *            提示字符串
	 * @param confirmOnly
	 *            隐藏取消按钮，只显示确认按钮
	 * @param listener
	 *            确认按钮的点击事件，为 null 时确认即关闭对话框
	 */
	public void showDialog(String msg, boolean confirmOnly, View.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dg_tip_dialog, null);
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
			// Without a listener, confirm just dismisses; with one, confirm leaves the dialog open
			// unless that listener closes it.
			btnDgConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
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

	public void showDialog(int resId, boolean confirmOnly, View.OnClickListener listener) {
		showDialog(getString(resId), confirmOnly, listener);
	}

	public void showDialog(String msg, boolean confirmOnly) {
		showDialog(msg, confirmOnly, null);
	}

	public void showDialog(int resId, boolean confirmOnly) {
		showDialog(getString(resId), confirmOnly);
	}

	/**
	 * 关闭页面
	 */
	public void setExit() {
		finish();
	}

	/**
	 * 打开 cls 页面
	 */
	public void startAimActivity(Class<?> cls) {
		// Starts cls with no extras and no result request.
		startActivity(new Intent(this, cls));
	}
}
