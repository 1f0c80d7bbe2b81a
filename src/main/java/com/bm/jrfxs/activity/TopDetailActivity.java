/*
 * News detail page built on TitleBarActivity: onCreate reads the id, lets the base build the title
 * bar, inflates ac_top_detail and posts the detail request. setData redraws every section from the
 * response, clearing old image and comment views first, so it can run again after collecting or
 * commenting, both of which reload through getData on success. Related rows carry their ids in
 * view tags, and onClick opens them in a new instance of the current class.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.NewsDetailResult;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.CommentAdapter;
import com.bm.jrfxs.bean.CommentReplyList;
import com.bm.jrfxs.bean.ImageObject;
import com.bm.jrfxs.bean.News;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条详情：按 extra "data" 的 id 载入一条头条（正文、图片、相关阅读、评论及回复），可收藏、可评论。
 * NewsDetailActivity 换用资讯接口（getData）和收藏类型（setCollectionParams）。
 */
public class TopDetailActivity extends TitleBarActivity implements View.OnClickListener {
	/** 收藏在用户行为接口中的 actionType（推断值：树中没有出处） */
	private static final String ACTION_STORE = "2";
	/**
	 * Parallel arrays: index i of RELATED, RELATED_TITLE and RELATED_TIME belongs to the same
	 * related-news row, five rows in all.
	 */
	private static final int[] RELATED = { R.id.rl_top1, R.id.rl_top2, R.id.rl_top3, R.id.rl_top4,
			R.id.rl_top5 };
	private static final int[] RELATED_TITLE = { R.id.tv_top_new1, R.id.tv_top_new2,
			R.id.tv_top_new3, R.id.tv_top_new4, R.id.tv_top_new5 };
	private static final int[] RELATED_TIME = { R.id.tv_top_new1_time, R.id.tv_top_new2_time,
			R.id.tv_top_new3_time, R.id.tv_top_new4_time, R.id.tv_top_new5_time };

	/**
	 * The item id from the data extra; it is the id of the detail request and the relId of collect
	 * and comment.
	 */
	protected String id;
	/** 收藏、评论的对象类型；子类在 onCreate 之后改写，所以只在发请求时读取（头条为推断值） */
	protected String relType = "8";
	protected ImageLoader mAbImageLoader;
	private TextView newsTitle;
	private TextView date;
	private TextView tag;
	private TextView content;
	private TextView collection;
	private TextView comment;
	private LinearLayout imgs;
	private LinearLayout commentList;
	private EditText commentInput;
	/** 评论与其回复按顺序排成一列：CommentReplyList 后跟它的 Reply */
	private List<Object> comments = new ArrayList<Object>();
	private CommentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so it is already set while the base calls initTitle.
		id = getIntent().getStringExtra("data");
		super.onCreate(savedInstanceState);
		// addContentView also fills annotated fields; this class binds its views by hand in
		// initViews afterwards.
		addContentView(R.layout.ac_top_detail, false);
		mAbImageLoader = ImageLoader.getInstance();
		initViews();
		getData();
	}

	private void initViews() {
		newsTitle = (TextView) findViewById(R.id.tv_top_name);
		date = (TextView) findViewById(R.id.tv_top_date);
		tag = (TextView) findViewById(R.id.tv_tag1);
		content = (TextView) findViewById(R.id.tv_top_content);
		collection = (TextView) findViewById(R.id.tv_collection);
		comment = (TextView) findViewById(R.id.tv_commend);
		imgs = (LinearLayout) findViewById(R.id.ll_imgs);
		commentList = (LinearLayout) findViewById(R.id.ll_comment_list);
		commentInput = (EditText) findViewById(R.id.top_et_content);
		adapter = new CommentAdapter(this, comments);
		// The five related rows share this listener; onClick sends them to its default branch.
		findViewById(R.id.btn_comment).setOnClickListener(this);
		findViewById(R.id.btn_collection).setOnClickListener(this);
		for (int rl : RELATED) {
			findViewById(rl).setOnClickListener(this);
		}
	}

	/**
	 * 载入头条详情
	 */
	protected void getData() {
		// Posts with the shared params; on success, setData redraws the whole page.
		params.put("id", id);
		httpInstance.post(Constant.HOST_URL + Constant.Code.TOP_INFO, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						NewsDetailResult result = AbJsonUtil.fromJson(content, NewsDetailResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							setData(result);
						} else {
							AbToastUtil.showToast(TopDetailActivity.this, result.getRepMsg());
						}
					}
				});
	}

	protected void setData(NewsDetailResult result) {
		News news = result.getData();
		newsTitle.setText(news.getTnTitle());
		date.setText(news.getTnTime());
		tag.setText(news.getTnTag());
		content.setText(news.getTnContent());
		collection.setText(news.getStoreNum());
		comment.setText(news.getCommentNum());

		// Cleared first, so a reload after collect or comment doesn't duplicate images.
		imgs.removeAllViews();
		if (news.getImgs() != null) {
			for (ImageObject imageObject : news.getImgs()) {
				ImageView imageView = new ImageView(this);
				// Full width, adjusted bounds and wrapped height keep each image's aspect ratio.
				imageView.setAdjustViewBounds(true);
				imgs.addView(imageView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				mAbImageLoader.displayImage(imageObject.getRsPath(), imageView);
			}
		}

		List<News> related = news.getRelatedList();
		// Example: three related items show rows 0-2 with their ids in the tags and hide rows 3
		// and 4; a null list hides all five.
		for (int i = 0; i < RELATED.length; i++) {
			View item = findViewById(RELATED[i]);
			if (related != null && i < related.size()) {
				item.setVisibility(View.VISIBLE);
				item.setTag(related.get(i).getTopnewsId());
				((TextView) findViewById(RELATED_TITLE[i])).setText(related.get(i).getTnTitle());
				((TextView) findViewById(RELATED_TIME[i])).setText(related.get(i).getTnTime());
			} else {
				item.setVisibility(View.GONE);
			}
		}

		// Rebuilt from scratch on each load; e.g. comment A with two replies and comment B with
		// none give A, a1, a2, B.
		comments.clear();
		if (news.getCommentReplyList() != null) {
			for (CommentReplyList c : news.getCommentReplyList()) {
				comments.add(c);
				comments.addAll(c.getReplyList());
			}
		}
		// 页面整体滚动，评论行直接由适配器生成后放进 ll_comment_list
		commentList.removeAllViews();
		// convertView is null each time, so every row is a new view added in adapter order.
		for (int i = 0; i < adapter.getCount(); i++) {
			commentList.addView(adapter.getView(i, null, commentList));
		}
	}

	/**
	 * 收藏请求的参数
	 */
	protected void setCollectionParams() {
		// Overridable, so a subclass can change the relType or action while collection keeps the
		// same login check, request and reload.
		params.put("token", UserData.getUserSelf().token);
		params.put("relId", id);
		params.put("relType", relType);
		params.put("actionType", ACTION_STORE);
	}

	@Override
	protected void initTitle() {
		// Runs inside TitleBarActivity.onCreate, before this page's content exists.
		title.setText(R.string.top_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_collection:
			collection();
			break;
		case R.id.btn_comment:
			sendComment(commentInput.getText().toString());
			break;
		default:
			// 相关阅读：同一类详情页打开那一条
			Intent intent = new Intent(this, getClass());
			intent.putExtra("data", (String) v.getTag());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 未登录时提示并打开登录页
	 */
	private boolean checkLogin() {
		if (!UserData.getUserSelf().isLogin) {
			AbToastUtil.showToast(this, R.string.no_login);
			startActivity(new Intent(this, LoginActivity.class));
		}
		// Reads isLogin again; the login page runs separately, so a false result means the action
		// was dropped.
		return UserData.getUserSelf().isLogin;
	}

	private void collection() {
		if (!checkLogin())
			return;
		// New params, so keys from earlier requests don't go along with the collect action.
		params = new AbRequestParams();
		setCollectionParams();
		httpInstance.post(Constant.HOST_URL + Constant.Code.ACTION, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						Result result = AbJsonUtil.fromJson(content, Result.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							AbToastUtil.showToast(TopDetailActivity.this, R.string.collection_success);
							// Reloads to show the updated store count.
							getData();
						} else {
							AbToastUtil.showToast(TopDetailActivity.this, result.getRepMsg());
						}
					}
				});
	}

	private void sendComment(String text) {
		if (!checkLogin())
			return;
		params = new AbRequestParams();
		params.put("token", UserData.getUserSelf().token);
		params.put("relType", relType);
		params.put("relId", id);
		params.put("content", text);
		httpInstance.post(Constant.HOST_URL + Constant.Code.COMMENT_REPLY, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						Result result = AbJsonUtil.fromJson(content, Result.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							AbToastUtil.showToast(TopDetailActivity.this, R.string.comment_success);
							// The input is cleared only on success, so a failed comment can be
							// resent as typed.
							commentInput.setText("");
							getData();
						} else {
							AbToastUtil.showToast(TopDetailActivity.this,
									getString(R.string.comment_error) + "," + result.getRepMsg());
						}
					}
				});
	}
}
