/*
 * Shows one question, whose id comes from the "data" extra, with its title, time, tag, text and
 * image thumbnails, and below it a paged list of its comments. Every onResume resets the page to 1
 * and sends two POSTs: the question query, whose first row setData renders, and the comment query,
 * whose rows setComment replaces or appends depending on the page. Pull-down reloads page 1 and
 * pull-up asks for the next page, and both requests fill the same params field. A popup menu built
 * in onCreate shows or hides the comment input bar.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.DiscussResult;
import com.bm.jrfxs.HttpResult.FaqListResult;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.CommentOutAdapter;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Faq;
import com.bm.jrfxs.bean.ImageObject;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFaqDetailActivity extends TitleBarActivity implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Question id; getData sends it as "id" and the comment requests send it as "relId".
	 */
	private String id;
	private TextView date;
	private TextView content;
	private TextView titleText;
	private TextView type;
	private int page = 1;
	protected ImageLoader mAbImageLoader;
	private LinearLayout imgs;
	private List<Commend> comments = new ArrayList<Commend>();
	private ListView listView;
	private PopupWindow popupWindow;
	private CommentOutAdapter commentAdapter;

	/**
	 * Set by the refresh callbacks (1 pull-down, 2 pull-up) but never read in this class.
	 */
	protected int listStatus = 3;
	protected PullToRefreshView refreshView;
	private EditText input;
	private LinearLayout commend;
	private String commentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the id is set before any base-class setup runs.
		id = getIntent().getStringExtra("data");
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_myfaq_detail2, false);
		initViews();
		mAbImageLoader = ImageLoader.getInstance();
		// Must run in onCreate, because the btn_menu branch of onClick calls popupWindow.isShowing
		// without a null check.
		initPopupMenu();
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
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	/**
	 * Fills the header views; when the question has no image list it returns before touching the
	 * thumbnail row, so earlier thumbnails stay.
	 */
	private void setData(Faq faq) {
		titleText.setText(faq.getQstitle());
		date.setText(faq.getQsPublishTime());
		type.setText(faq.getTagStr());
		content.setText(faq.getQscontent());
		if (faq.getImgs() == null)
			return;
		// Clears old thumbnails so a second load from onResume does not add duplicates.
		imgs.removeAllViews();

		List<ImageObject> imageObjects = faq.getImgs();
		for (ImageObject imageObject : imageObjects) {
			// Each image gets a square view of R.dimen.image size with a left margin, shows the
			// placeholder, then loads from the image's rsPath.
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
		// The token is sent only when non-empty, so a logged-out user can still read comments.
		if (UserData.getUserSelf().token.length() != 0)
			params.put("token", UserData.getUserSelf().token);

		params.put("page", String.valueOf(page));
		params.put("relId", id);
		// relType "40" marks the related object as a question, matching sendCommend below.
		params.put("relType", "40");
		httpInstance.post(Constant.HOST_URL + Constant.Code.GET_COMMENTS,
				params, new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						DiscussResult result = AbJsonUtil.fromJson(response,
								DiscussResult.class);
						// Any code other than success is ignored, and the list keeps its old rows.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							setComment(result.getData().getRows());
						}
					}
				});
	}

	/**
	 * Page 1 replaces the list and later pages append; for example, 10 rows on page 1 plus 10 on
	 * page 2 gives 20. A new adapter is built around the shared list on every response.
	 */
	private void setComment(List<Commend> rows) {
		if (page == 1)
			comments.clear();
		comments.addAll(rows);
		commentAdapter = new CommentOutAdapter(this, comments);
		listView.setAdapter(commentAdapter);
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from LoginActivity, so the question and the
		// first comment page are requested again.
		page = 1;
		getData();
		getCommendData();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The screen position is used only by the menu branch, to place the popup.
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		switch (v.getId()) {
		case R.id.btn_send:
			// Send only hides the bar and clears the text; no request is made here.
			commend.setVisibility(View.GONE);
			input.setText("");
			break;
		case R.id.btn_menu:
			if (!UserData.getUserSelf().isLogin) {
				startActivity(new Intent(MyFaqDetailActivity.this,
						LoginActivity.class));
				AbToastUtil.showToast(this, R.string.no_login);
			} else if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				// Places the popup so its right edge meets the button's left edge; a button at
				// x=600 with a 200-pixel popup opens it at x=400.
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
						- popupWindow.getWidth(), location[1]);
			}
			break;
		case R.id.tv_delete:
			popupWindow.dismiss();
			break;
		case R.id.tv_comment:
			// Opens the input bar for typing and closes the menu.
			commend.setVisibility(View.VISIBLE);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Targets the question itself (relType "40", relId = question id).
	 */
	private void sendCommend() {
		params.put("relType", "40");
		params.put("relId", id);
	}

	/**
	 * Targets the comment in commentId, with relType "0" for a reply.
	 */
	private void sendReply() {
		params.put("relType", "0");
		params.put("relId", commentId);
	}

	/**
	 * true comments on the question and false replies to commentId; on success it reloads comments
	 * at the current page, and on failure the toast adds the server's message.
	 */
	private void sendComment(boolean flag) {
		if (flag) {
			sendCommend();
		} else {
			sendReply();
		}
		params.put("token", UserData.getUserSelf().token);
		params.put("content", input.getText().toString());
		httpInstance.post(Constant.HOST_URL + Constant.Code.COMMENT_REPLY,
				params, new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						Result result = AbJsonUtil.fromJson(response,
								Result.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							AbToastUtil.showToast(MyFaqDetailActivity.this,
									R.string.comment_success);
							getCommendData();
						} else {
							AbToastUtil.showToast(
									MyFaqDetailActivity.this,
									getString(R.string.comment_error) + ","
											+ result.getRepMsg());
						}
					}
				});
	}

	/**
	 * Builds the comment menu once, sized from dimension resources, with delete and comment items
	 * routed to onClick.
	 */
	private void initPopupMenu() {
		View v = getLayoutInflater().inflate(R.layout.pw_comment_menu, null);
		v.findViewById(R.id.tv_delete).setOnClickListener(this);
		v.findViewById(R.id.tv_comment).setOnClickListener(this);
		int withd = (int) getResources().getDimension(R.dimen.cmd_menu_width);
		int height = (int) getResources().getDimension(R.dimen.cmd_menu_height);
		popupWindow = new PopupWindow(v, withd, height);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.background_color)));
		// Focusable, so the popup takes key and touch input while it is shown.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
	}

	private void getData() {
		params.put("id", id);
		httpInstance.post(Constant.HOST_URL
				+ "/mobi/question/QuestionAction/query.mobi", params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						FaqListResult result = AbJsonUtil.fromJson(response,
								FaqListResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							// Only the first row of the result list is shown.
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
		// Clears and resets before the request, so the list is empty until page 1 returns.
		listStatus = 1;
		comments.clear();
		page = 1;
		getCommendData();
		// the adapter exists only once comments have been loaded
		if (commentAdapter != null)
			commentAdapter.notifyDataSetChanged();
		// Ends the refresh animation right after the request is sent, without waiting for the
		// response.
		refreshView.onHeaderRefreshFinish();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		// Increments first so getCommendData asks for the next page; setComment then appends
		// because page is no longer 1.
		page++;
		getCommendData();
		if (commentAdapter != null)
			commentAdapter.notifyDataSetChanged();
		refreshView.onFooterLoadFinish();
	}

}
