/*
 * Opinion detail page: onCreate fires two requests, one filling the list header view with the
 * opinion and its images, the other loading the first page of comments below it. listStatus and
 * page tell dealResult and dealFailure whether a response replaces the list, appends to it or only
 * ends a pull gesture. commend records a reply target that the next sendComment uses once, and a
 * successful send reloads the comments as a header refresh.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.DiscussResult;
import com.bm.jrfxs.HttpResult.MyOpinionResult;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.CommendOpinionAdapter;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Opinion;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 观点详情：按 extra "id" 载入一条观点（公开部分、付费部分及各自的图片）和它的评论，可评论、回复。
 */
public class MyOpinionDetailsActivity extends BaseTwoActivity implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/** 评论接口里观点的 relType */
	private static final String REL_TYPE = "6";
	/**
	 * Public image slots, filled by position from pubImgs; paths beyond the third are never shown.
	 */
	private static final int[] PUBLIC_IMGS = { R.id.publicone, R.id.publictwo, R.id.publicthree };
	private static final int[] PRIVATE_IMGS = { R.id.privateone, R.id.privatetwo, R.id.privatethree };
	private String id;
	/**
	 * my_view_top, added as the list header so the opinion scrolls together with its comments; all
	 * detail views are looked up inside it.
	 */
	private View header;
	private List<Commend> commendList = new ArrayList<Commend>();
	private CommendOpinionAdapter adapter;
	private PullToRefreshView refreshView;
	private EditText commentInput;
	private ImageLoader mAbImageLoader;
	// 1 = header refresh, 2 = footer load, 3 = plain load
	private int listStatus = 3;
	/**
	 * The 1-based comment page; it is raised before a footer request and lowered again if that
	 * request fails.
	 */
	private int page = 1;
	/** 下一次发送的目标，见 commend；默认评论观点本身 */
	private int flag = 1;
	/**
	 * relId and toId are read only when flag is not 1.
	 */
	private String relId;
	private String toId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_opinion_details);
		id = getIntent().getStringExtra("id");
		mAbImageLoader = ImageLoader.getInstance();
		((TextView) findViewById(R.id.tv_title_top)).setText(R.string.tweet_guandian);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.et_content);

		header = getLayoutInflater().inflate(R.layout.my_view_top, null);
		ListView listView = (ListView) findViewById(R.id.lv_list_view);
		listView.addHeaderView(header);
		adapter = new CommendOpinionAdapter(this, commendList);
		listView.setAdapter(adapter);
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		getData();
		getCommendData();
	}

	private void getData() {
		// The token is added only when it is non-empty, so a viewer without one still requests the
		// opinion.
		if (UserData.getUserSelf().token.length() != 0)
			params.put("token", UserData.getUserSelf().token);
		params.put("id", id);
		httpInstance.post(Constant.HOST_URL + Constant.Code.ALL_OPINION_LIST, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						MyOpinionResult result = AbJsonUtil.fromJson(content, MyOpinionResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							setData(result.getData());
						} else {
							AbToastUtil.showToast(MyOpinionDetailsActivity.this, result.getRepMsg());
						}
					}
				});
	}

	/**
	 * Fills the header from one Opinion; the counts arrive as strings and go straight into the
	 * TextViews.
	 */
	private void setData(Opinion item) {
		if (item.getExpertImg() != null)
			mAbImageLoader.displayImage(item.getExpertImg(),
					(ImageView) header.findViewById(R.id.iv_myopiniondetails_header));
		setText(R.id.tv_myopiniondetails_name, item.getNickName());
		setText(R.id.tv_top_name, item.getOpnTitle());
		setText(R.id.tv_top_date, item.getOpnPublishTime());
		setText(R.id.tv_tag1, item.getTagStr());
		setText(R.id.tv_content, item.getOpnPubContent());
		setText(R.id.tv_opinion_contentfei, item.getOpnPvtContent());
		setText(R.id.tv_collection, item.getStoreNum());
		setText(R.id.tv_zan, item.getLikesNum());
		setText(R.id.tv_commend, item.getCommentNum());
		// An image list may be null; it then yields an empty paths list, which hides the whole
		// row.
		List<String> paths = new ArrayList<String>();
		if (item.getPubImgs() != null)
			for (int i = 0; i < item.getPubImgs().size(); i++)
				paths.add(item.getPubImgs().get(i).getRsPath());
		setImages(R.id.publicLL, PUBLIC_IMGS, paths);
		paths = new ArrayList<String>();
		if (item.getPriImgs() != null)
			for (int i = 0; i < item.getPriImgs().size(); i++)
				paths.add(item.getPriImgs().get(i).getRsPath());
		setImages(R.id.privateLL, PRIVATE_IMGS, paths);
	}

	private void setText(int viewId, String text) {
		((TextView) header.findViewById(viewId)).setText(text);
	}

	/**
	 * 至多三张图；没有图时整行隐藏
	 */
	private void setImages(int layoutId, int[] viewIds, List<String> paths) {
		// Example: two paths show the first two slots, hide the third and keep the row visible;
		// zero paths hide the row.
		header.findViewById(layoutId).setVisibility(paths.isEmpty() ? View.GONE : View.VISIBLE);
		for (int i = 0; i < viewIds.length; i++) {
			ImageView imageView = (ImageView) header.findViewById(viewIds[i]);
			if (i < paths.size()) {
				imageView.setVisibility(View.VISIBLE);
				mAbImageLoader.displayImage(paths.get(i), imageView);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	private void getCommendData() {
		if (UserData.getUserSelf().token.length() != 0)
			params.put("token", UserData.getUserSelf().token);
		// Sent as a string; it is 1 for a header refresh and the already incremented value for a
		// footer load.
		params.put("page", String.valueOf(page));
		params.put("relId", id);
		params.put("relType", REL_TYPE);
		httpInstance.post(Constant.HOST_URL + Constant.Code.GET_COMMENTS, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						DiscussResult result = AbJsonUtil.fromJson(content, DiscussResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result.getData().getRows());
						} else {
							dealFailure();
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// super keeps the server error toast; dealFailure then ends any pull
						// animation and undoes a footer page increment.
						super.onFailure(statusCode, content, error);
						dealFailure();
					}
				});
	}

	private void dealFailure() {
		// A plain load (3) has no gesture to end, so only states 1 and 2 are handled.
		switch (listStatus) {
		case 1:
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			// Undoes the increment from onFooterLoad; e.g. a failed load of page 3 leaves page at
			// 2, so the next pull asks for 3 again.
			page--;
			refreshView.onFooterLoadFinish();
			break;
		}
	}

	private void dealResult(List<Commend> rows) {
		// A header refresh or plain load replaces the list, and a footer load appends; an empty
		// footer page adds nothing, but page stays advanced.
		switch (listStatus) {
		case 1:
			commendList.clear();
			commendList.addAll(rows);
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			commendList.addAll(rows);
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			commendList.clear();
			commendList.addAll(rows);
			break;
		}
		// One notify after any branch, so the adapter redraws the shared commendList.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Restarts at page 1; dealResult then clears the list before adding the rows.
		listStatus = 1;
		page = 1;
		getCommendData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		listStatus = 2;
		page++;
		getCommendData();
	}

	/**
	 * 记下下一次发送的目标：2 回复评论（relId 为评论 id），3 回复评论中的某人（另带 toId）
	 */
	public void commend(int flag, String relId, String toId) {
		// Only records the target and focuses the input; nothing is sent until the send button is
		// pressed.
		this.flag = flag;
		this.relId = relId;
		this.toId = toId;
		commentInput.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			setExit();
			break;
		case R.id.btn_send:
			sendComment(commentInput.getText().toString());
			break;
		}
	}

	private void sendComment(String content) {
		// Without login the request is skipped, and the typed text stays in the input.
		if (!UserData.getUserSelf().isLogin) {
			AbToastUtil.showToast(this, R.string.no_login);
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// Fresh params, so keys from the detail and comment requests are not sent with the
		// comment.
		params = new AbRequestParams();
		params.put("token", UserData.getUserSelf().token);
		if (flag == 1) {
			params.put("relType", REL_TYPE);
			params.put("relId", id);
		} else {
			// Replies use relType 0 with the comment id; toId is whatever the last commend call
			// stored.
			params.put("relType", "0");
			params.put("relId", relId);
			params.put("toId", toId);
		}
		params.put("content", content);
		httpInstance.post(Constant.HOST_URL + Constant.Code.COMMENT_REPLY, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						Result result = AbJsonUtil.fromJson(response, Result.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							AbToastUtil.showToast(MyOpinionDetailsActivity.this, R.string.comment_success);
							// Reloads page 1 so the new comment appears; this also switches
							// listStatus to header refresh.
							onHeaderRefresh(refreshView);
						} else {
							AbToastUtil.showToast(MyOpinionDetailsActivity.this,
									getString(R.string.comment_error) + "," + result.getRepMsg());
						}
					}
				});
		// Reset right after posting, before the response, so the next send goes to the opinion
		// unless commend is called again.
		flag = 1;
		commentInput.setText("");
	}
}
