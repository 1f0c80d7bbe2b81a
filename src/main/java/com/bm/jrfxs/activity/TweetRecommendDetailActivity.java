/*
 * Shows one post, identified by the "data" extra, along with a paged pull-to-refresh list of its
 * comments and a row of action buttons. onResume calls getData to fetch the post and fill the
 * header views, and it also reloads the first page of comments through getCommendData. Header and
 * footer pulls set listStatus and page before calling getCommendData. The DiscussResult overload
 * of dealResult then replaces or appends comment rows according to listStatus. All the buttons,
 * including those inside the share dialog, go to one onClick that switches on the view id.
 */
package com.bm.jrfxs.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.DiscussResult;
import com.bm.jrfxs.HttpResult.PostDetailResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.CommendAdapter;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Post;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TweetRecommendDetailActivity extends TitleBarActivity implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Shared image loader, used only to show the author's avatar in the post header.
	 */
	protected ImageLoader mAbImageLoader;
	private String id;
	private ListView listView;
	private List<Commend> commendList;
	private CommendAdapter adapter;
	private ImageView avatar;
	private TextView name;
	private TextView nick;
	private TextView date;
	private TextView content;
	private TextView collection;
	private TextView comment;
	private TextView tag;
	private TextView zan;
	private Dialog dialog;
	protected PullToRefreshView refreshView;
	// 1 = header refresh, 2 = footer load, 3 = plain load
	protected int listStatus = 3;
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The post id is the key for both requests: it is sent as "id" to the post query and as
		// "relId" to the comment list.
		id = getIntent().getStringExtra("data");
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_expert_recommend_detail, false);
		mAbImageLoader = ImageLoader.getInstance();
		initViews();
		initDialog();
	}

	private void initViews() {
		initItem();
		initListView();

		findViewById(R.id.btn_collection).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_commend).setOnClickListener(this);
		findViewById(R.id.btn_zan).setOnClickListener(this);

		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_list_view);
		commendList = new ArrayList<Commend>();
		getCommendData();
		adapter = new CommendAdapter(this, commendList);
		listView.setAdapter(adapter);
	}

	private void getCommendData() {
		// The token is sent only when the saved user has a non-empty one; otherwise the comment
		// request goes out without it.
		if (UserData.getUserSelf().token.length() != 0)
			params.put("token", UserData.getUserSelf().token);
		params.put("page", String.valueOf(page));
		params.put("relId", id);
		params.put("relType", "5");
		httpInstance.post(Constant.HOST_URL + Constant.Code.GET_COMMENTS, params,
				new AbsHttpStringResponseListener(TweetRecommendDetailActivity.this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						DiscussResult result = (DiscussResult) AbJsonUtil.fromJson(content,
								DiscussResult.class);
						// On failure, only a footer load rolls its page back. For example, a
						// failed load of page 4 returns page to 3, so the next pull asks for page
						// 4 again.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (listStatus == 1) {
							refreshView.onHeaderRefreshFinish();
						} else if (listStatus == 2) {
							page--;
							refreshView.onFooterLoadFinish();
						}
					}
				});
	}

	/**
	 * This overload is chosen for comment-list replies; the PostDetailResult overload below fills
	 * the post header instead.
	 */
	protected void dealResult(DiscussResult result) {
		switch (listStatus) {
		case 1:
			commendList.clear();
			commendList.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			commendList.addAll(result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			commendList.clear();
			commendList.addAll(result.getData().getRows());
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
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

	private void initItem() {
		avatar = (ImageView) findViewById(R.id.iv_avatar);
		name = (TextView) findViewById(R.id.tv_name);
		nick = (TextView) findViewById(R.id.tv_nick);
		content = (TextView) findViewById(R.id.tv_content);
		date = (TextView) findViewById(R.id.tv_date);
		collection = (TextView) findViewById(R.id.tv_collection);
		comment = (TextView) findViewById(R.id.tv_commend);
		zan = (TextView) findViewById(R.id.tv_zan);
		tag = (TextView) findViewById(R.id.tv_tag1);
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.expert_recommend_detail);
	}

	@Override
	public void onClick(View view) {
		// The share dialog's buttons were given this listener in initDialog, so their ids arrive
		// here alongside the screen's own buttons.
		switch (view.getId()) {
		case R.id.btn_collection:
			collection();
			break;
		case R.id.btn_zan:
			zan();
			break;
		case R.id.btn_commend:
			commend();
			break;
		case R.id.btn_share:
			share();
			break;
		case R.id.btn_cancel:
			// Cancel only hides the dialog; it stays built, and share() shows it again.
			dialog.dismiss();
			break;
		// The three share targets only show a toast naming themselves.
		case R.id.btn_pengyouquan:
			AbToastUtil.showToast(this, "penyouquan");
			break;
		case R.id.btn_wechat:
			AbToastUtil.showToast(this, "wechat");
			break;
		case R.id.btn_sina:
			AbToastUtil.showToast(this, "sina");
			break;
		}
	}

	private void share() {
		dialog.show();
	}

	private void collection() {
		AbToastUtil.showToast(this, "collection");
	}

	private void commend() {
		AbToastUtil.showToast(this, "commend");
	}

	private void zan() {
		AbToastUtil.showToast(this, "zan");
	}

	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog's view is inflated with no parent, so its buttons are found through this view
		// and not through the activity's findViewById.
		View view = LayoutInflater.from(this).inflate(R.layout.db_share, null);
		builder.setView(view);
		dialog = builder.create();
		view.findViewById(R.id.btn_pengyouquan).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_sina).setOnClickListener(this);
		view.findViewById(R.id.btn_wechat).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Each resume refetches the post header and resets the comments to page 1 in plain-load
		// mode, so the returned rows replace the list.
		getData();
		// listStatus and page are set before getCommendData because the request reads page when
		// building its params and the callback reads listStatus.
		listStatus = 3;
		page = 1;
		getCommendData();
		super.onResume();
	}

	private void getData() {
		params.put("id", id);
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY, params,
				new AbsHttpStringResponseListener(TweetRecommendDetailActivity.this) {

					@Override
					public void onSuccess(int statusCode, String content) {
						PostDetailResult result = (PostDetailResult) AbJsonUtil.fromJson(content,
								PostDetailResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result);
						}
					}
				});
	}

	private void dealResult(PostDetailResult result) {
		Post item = result.getData();
		// The avatar is loaded only when an image URL exists; otherwise the view keeps whatever it
		// already shows.
		if (item.getExpertImg() != null)
			mAbImageLoader.displayImage(item.getExpertImg(), avatar);
		name.setText(item.getNickName());
		nick.setText(item.getPostTitle());
		// The publish time is formatted through MyUtil.createTimeFromDate before it is displayed.
		date.setText(MyUtil.createTimeFromDate(item.getPostPublishTime()));
		tag.setText(item.getTags());
		content.setText(item.getPostContent());
		collection.setText(item.getStoreNum());
		zan.setText(item.getLikesNum());
		comment.setText(item.getCommentNum());
	}
}
