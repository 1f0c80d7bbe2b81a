/*
 * onStart shows the load dialog and onFinish removes it through the same context; subclasses
 * supply onSuccess, and an onFailure override calls super to keep the server error toast.
 */
package com.bm.jrfxs.Listener;

import android.content.Context;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.R;

/**
 * 应用中所有请求的回调：开始时显示加载框（start 为其文字），结束时关闭，失败时提示。
 * 不要加载框的调用方把 onStart 覆盖为空。
 */
public abstract class AbsHttpStringResponseListener extends AbStringHttpResponseListener {

	protected Context context;
	/** 加载框的文字，可为 null */
	protected String start;

	public AbsHttpStringResponseListener(Context context) {
		this(context, (String) null);
	}

	public AbsHttpStringResponseListener(Context context, String start) {
		this.context = context;
		this.start = start;
	}

	public AbsHttpStringResponseListener(Context context, int resId) {
		// Resolves the string during construction, so the context must already be usable here; a
		// null context fails immediately.
		this(context, context.getString(resId));
	}

	@Override
	public void onStart() {
		showLoadDialog(context, R.drawable.progress_circular, start);
	}

	@Override
	public void onFinish() {
		removeDialog();
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		AbToastUtil.showToast(context, R.string.server_error);
	}

	/**
	 * Protected hooks, so a subclass can change how the dialog is shown or removed without
	 * touching onStart and onFinish.
	 */
	protected void showLoadDialog(Context context, int iconRes, String message) {
		AbDialogUtil.showLoadDialog(context, iconRes, message);
	}

	protected void removeDialog() {
		AbDialogUtil.removeDialog(context);
	}
}
