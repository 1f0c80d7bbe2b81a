/*
 * Question detail screen whose comment adapter gets the question id, the asker's id, the score and
 * the isComment flag, and can open the input bar through commend(flag, relId, toId) for a comment,
 * a reply, or a reply to a commenter. onCreate loads the question once; when it arrives, setData
 * builds the adapter and starts loading comment page 1. listStatus decides how setComment merges
 * rows: 1 replaces them and ends the header refresh, 2 appends them and ends the footer load, and
 * 3 replaces them silently. When isComment is "2", the input bar is shown only while the question
 * has no comments.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.DiscussResult;
import com.bm.jrfxs.HttpResult.FaqListResult;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.CommentOutTwoAdapter;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Faq;
import com.bm.jrfxs.bean.ImageObject;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFaqDetailTwoActivity extends TitleBarActivity implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private String id;
	private String userId;
	/**
	 * Read with equals in several places, so the "isComment" extra must be present.
	 */
	private String isComment;
	private String isScore;
	private TextView date;
	private TextView content;
	private TextView titleText;
	private TextView type;
	private int page = 1;
	protected ImageLoader mAbImageLoader;
	private LinearLayout imgs;
	private List<Commend> comments = new ArrayList<Commend>();
	private ListView listView;
	private CommentOutTwoAdapter commentAdapter;
	protected int listStatus = 3;
	protected PullToRefreshView refreshView;
	private EditText input;
	private LinearLayout commend;
	private String commentId;
	private String relId;
	private String toId;
	private GridView image;
	private Button bt_ask;
	/**
	 * Target kind for the next send, from commend(); while it is still 0, sendComment takes the
	 * question-comment branch.
	 */
	private int flag;
	public static final int FLAG_COMMENT = 1;
	public static final int FLAG_REPLY = 2;
	public static final int FLAG_REPLY_TO_USER = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("data");
		isComment = getIntent().getStringExtra("isComment");
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_myfaq_detail2, false);
		initViews();
		getData();
		mAbImageLoader = ImageLoader.getInstance();

	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_top_name);
		date = (TextView) findViewById(R.id.tv_top_date);
		type = (TextView) findViewById(R.id.tv_type);
		content = (TextView) findViewById(R.id.tv_top_content);
		imgs = (LinearLayout) findViewById(R.id.ll_imgs);
		listView = (ListView) findViewById(R.id.faq_list_view);

		refreshView = (PullToRefreshView) findViewById(R.id.faq_refresh3);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		input = (EditText) findViewById(R.id.et_content);
		commend = (LinearLayout) findViewById(R.id.ll_comment);

		// With "2" the bar starts visible; the comment response then hides it if any comments
		// exist.
		if (isComment.equals("2")) {
			commend.setVisibility(View.VISIBLE);
		} else {
			commend.setVisibility(View.GONE);
		}

		findViewById(R.id.btn_send).setOnClickListener(this);

	}

	private void setData(Faq faq) {
		// The comment request starts before the adapter is created; setComment calls
		// notifyDataSetChanged on commentAdapter, so the adapter must be set before the response
		// is handled.
		getCommendData();
		userId = faq.getUsersId();
		isScore = faq.getScore();
		// The adapter wraps the same comments list, so setComment's changes appear on notify.
		commentAdapter = new CommentOutTwoAdapter(this, comments, id, userId,
				isScore, isComment);
		listView.setAdapter(commentAdapter);

		titleText.setText(faq.getQstitle());
		date.setText(faq.getQsPublishTime());
		type.setText(faq.getTagStr());
		content.setText(faq.getQscontent());
		if (faq.getImgs() == null)
			return;
		imgs.removeAllViews();
		List<ImageObject> imageObjects = faq.getImgs();

		for (ImageObject imageObject : imageObjects) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.default_person);
			int size = (int) getResources().getDimension(R.dimen.image);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = (int) getResources().getDimension(R.dimen.element_margin_10);
			imgs.addView(imageView, lp);
			mAbImageLoader.displayImage(imageObject.getRsPath(), imageView);
		}

	}

	protected void getCommendData() {
		if (UserData.getUserSelf().token.length() != 0)
			params.put("token", UserData.getUserSelf().token);

		params.put("page", String.valueOf(page));
		params.put("relId", id);
		params.put("relType", "40");
		httpInstance.post(Constant.HOST_URL + Constant.Code.GET_COMMENTS,
				params, new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						DiscussResult result = AbJsonUtil.fromJson(response,
								DiscussResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							if (isComment.equals("2")) {
								commend.setVisibility(View.GONE);
							}
							setComment(result.getData().getRows());
						} else if (result.getRepCode().equals(
								Constant.HTTP_NO_DATA)) {
							if (isComment.equals("2")) {
								commend.setVisibility(View.VISIBLE);
							}
							if (listStatus == 2) {
								refreshView.onFooterLoadFinish();
								page--;
							}
						}
					}
				});
	}

	private void setComment(List<Commend> rows) {
		// Statuses other than 1 to 3 change nothing but still notify the adapter.
		switch (listStatus) {
		case 1:
			comments.clear();
			comments.addAll(rows);
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			comments.addAll(rows);
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			comments.clear();
			comments.addAll(rows);
			break;
		default:
			break;
		}
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {

		// Nothing reloads on resume; data is loaded once from onCreate and after each successful
		// send.
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		switch (v.getId()) {
		case R.id.btn_send:
			// Uses the flag and ids that commend() last stored.
			sendComment(input.getText().toString(), flag, relId, toId);
			commend.setVisibility(View.GONE);
			input.setText("");
			break;
		default:
			break;
		}
	}

	private void getData() {
		if (UserData.getUserSelf().token.length() != 0)
			params.put("token", UserData.getUserSelf().token);
		params.put("id", id);
		httpInstance.post(Constant.HOST_URL
				+ "/mobi/question/QuestionAction/query.mobi", params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						FaqListResult result = AbJsonUtil.fromJson(response,
								FaqListResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							setData(result.getData().getRows().get(0));
						}
					}
				});
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.my_faq_detail);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 1;
		page = 1;
		getCommendData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		page++;
		getCommendData();
	}

	/**
	 * Stores the target of the next send and shows the input bar; onClick passes these values to
	 * sendComment.
	 */
	public void commend(int flag, String relId, String toId) {
		commend.setVisibility(View.VISIBLE);
		this.flag = flag;
		this.relId = relId;
		this.toId = toId;
	}

	public void sendComment(final String content, final int flag,
			final String relId, final String toId) {
		if (!UserData.getUserSelf().isLogin) {
			AbToastUtil.showToast(this, R.string.no_login);
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			// A fresh params object drops keys left from earlier requests, such as page or id; the
			// later getCommendData then puts its keys into this new object.
			params = new AbRequestParams();
			params.put("token", UserData.getUserSelf().token);

			if (flag == 2) { // 回复
				params.put("relType", "0");
				params.put("relId", relId);
			} else if (flag == 3) {// 回复评论人
				params.put("relType", "0");
				params.put("toId", toId);
				params.put("relId", relId);
			} else {// 评论
				params.put("relType", "40");
				params.put("relId", id);
			}
			params.put("content", content);

			httpInstance.post(
					Constant.HOST_URL + Constant.Code.COMMENT_REPLY, params,
					new AbsHttpStringResponseListener(this) {
						@Override
						public void onSuccess(int statusCode, String response) {
							Result result = AbJsonUtil.fromJson(response,
									Result.class);
							if (result.getRepCode().equals(
									Constant.HTTP_SUCCESS)) {
								AbToastUtil.showToast(MyFaqDetailTwoActivity.this,
										R.string.comment_success);
								// After a reply the list reloads in mode 1, and after a comment in
								// mode 3; either way page resets to 1, so the first page is
								// fetched again.
								if (flag == 2)
									listStatus = 1;
								else if (flag == 3)
									listStatus = 1;
								else
									listStatus = 3;
								page = 1;
								getCommendData();
							} else {
								AbToastUtil.showToast(
										MyFaqDetailTwoActivity.this,
										getString(R.string.comment_error)
												+ "," + result.getRepMsg());
							}
						}
					});
			// The bar hides and the text clears as soon as the request is sent, so a failed send
			// loses the typed text.
			commend.setVisibility(View.GONE);
			input.setText("");
		}

	}
}
