/*
 * Adds a comment bar to the tweet detail page. A tap on the commend button, or an adapter call to
 * commend, opens the bar and records the target. The send button then posts the typed text to the
 * comment-reply endpoint. The fields flag, relId and toId are state shared between commend and
 * sendComment, so commend must run before a send has a target. A successful comment on the post
 * raises the visible count by one and reloads the list through onHeaderRefresh. deleteComment
 * lowers the count by one.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

/**
 * 帖子详情：TweetRecommendDetailActivity 的帖子与评论页面，加上 CommendAdapter 回调的
 * commend（评论帖子、回复评论、回复某人）和 deleteComment。
 */
public class TweetDetailActivity extends TweetRecommendDetailActivity {
	/** 评论对象类型；子类在 onCreate 之后改写，所以只在发送时读取 */
	protected String relType = "5";
	private LinearLayout commentBar;
	private EditText commentInput;
	private int flag;
	private String relId;
	private String toId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commentBar = (LinearLayout) findViewById(R.id.ll_comment);
		commentInput = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	/**
	 * 父类放入的帖子页面换成 ac_tweet_detail：同一页面（include）下面加评论框
	 */
	@Override
	public void addContentView(int layoutResId, boolean flag) {
		// The layoutResId passed in by the parent is ignored, so ac_tweet_detail is always the
		// layout used.
		super.addContentView(R.layout.ac_tweet_detail, flag);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commend:
			// The intent extra "data" serves as the post id for a top-level comment.
			commend(1, getIntent().getStringExtra("data"), null);
			break;
		case R.id.btn_send:
			sendComment(commentInput.getText().toString());
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * 打开评论框并记下发送目标：flag 1 评论帖子（relId 为帖子 id），2 回复评论（relId 为评论 id），
	 * 3 回复评论中的某人（另带 toId）
	 */
	public void commend(int flag, String relId, String toId) {
		commentBar.setVisibility(View.VISIBLE);
		this.flag = flag;
		this.relId = relId;
		this.toId = toId;
	}

	/**
	 * 适配器已在本地删掉了这条评论，这里把评论数减一
	 */
	public void deleteComment() {
		changeCommentCount(-1);
	}

	private void changeCommentCount(int by) {
		TextView count = (TextView) findViewById(R.id.tv_commend);
		String n = count.getText().toString();
		// Only a non-empty, all-digit count is changed, so any other text is left alone; for
		// example "12" with by = -1 becomes "11".
		if (n.length() > 0 && TextUtils.isDigitsOnly(n))
			count.setText(String.valueOf(Integer.parseInt(n) + by));
	}

	private void sendComment(String content) {
		// When the user is not logged in, the app shows a prompt and opens the login screen
		// without sending, and the bar keeps its text.
		if (!UserData.getUserSelf().isLogin) {
			AbToastUtil.showToast(this, R.string.no_login);
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		params = new AbRequestParams();
		params.put("token", UserData.getUserSelf().token);
		// Flag 1 sends relType, which a subclass can change. Replies (flags 2 and 3) send relType
		// "0" plus toId, and toId is null for flag 2.
		if (flag == 1) {
			params.put("relType", relType);
		} else {
			params.put("relType", "0");
			params.put("toId", toId);
		}
		params.put("relId", relId);
		params.put("content", content);
		// 评论帖子（flag 1）成功后评论数加一；回复不计入
		final boolean onPost = flag == 1;
		httpInstance.post(Constant.HOST_URL + Constant.Code.COMMENT_REPLY, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						Result result = AbJsonUtil.fromJson(response, Result.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							AbToastUtil.showToast(TweetDetailActivity.this, R.string.comment_success);
							if (onPost)
								changeCommentCount(1);
							onHeaderRefresh(refreshView);
						} else {
							AbToastUtil.showToast(TweetDetailActivity.this,
									getString(R.string.comment_error) + "," + result.getRepMsg());
						}
					}
				});
		// The bar is hidden and cleared as soon as the request is queued, before the server
		// answers, so the typed text is gone even if the send then fails.
		commentBar.setVisibility(View.GONE);
		commentInput.setText("");
	}
}
