/*
 * Shows one post in detail: the post id arrives as the "id" intent extra, and each time the screen
 * resumes, getData posts that id to the query endpoint, plus the user's token when one is held. It
 * then fills the author, title, time, tag, content and count views from the reply. onCreate binds
 * the views and reads the id before any resume, so getData always sees the id field already set.
 * Only a success response code reaches dealResult; any other reply leaves the views as they were.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.MyPostDetailResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.CommendAdapter;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPostDetailsActivity extends BaseTwoActivity implements View.OnClickListener {
	private ListView listView;
	private List<Commend> data;
	private CommendAdapter adapter;
	private ImageView iv_title_back;
	private TextView tv_title_top;
	private ImageLoader imageLoader;
	private ImageView iv_mypostdetails_header;
	private TextView tv_mypostdetails_name;
	private TextView tv_mypostdetails_namenumber;
	private TextView tv_mypostdetails_time;
	private TextView tv_mypostdetails_variety;
	private TextView tv_mypostdetails_content;
	private TextView tv_mypostdetails_collect;
	private TextView tv_mypostdetails_message;
	private TextView tv_mypostdetails_praise;
	private ImageView iv_mypostdetails_collect;
	private ImageView iv_mypostdetails_praise;
	private ImageView iv_mypostdetails_message;
	/**
	 * Post id taken from the launching intent in getContent; if the extra is absent it is null,
	 * and that null is still put into the request.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mypostdetails);
		init();
		getContent();
	}

	private void getContent() {
		// Read here in onCreate so the field is set before onResume triggers the first getData.
		id = getIntent().getStringExtra("id");
		tv_title_top.setText("帖子详情");
		iv_title_back.setOnClickListener(this);

	}

	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_mypostdetails_namenumber = (TextView) findViewById(R.id.tv_mypostdetails_namenumber);
		iv_mypostdetails_header = (ImageView) findViewById(R.id.iv_mypostdetails_header);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);

		tv_mypostdetails_name = (TextView) findViewById(R.id.tv_mypostdetails_name);
		tv_mypostdetails_time = (TextView) findViewById(R.id.tv_mypostdetails_time);
		tv_mypostdetails_variety = (TextView) findViewById(R.id.tv_mypostdetails_variety);
		tv_mypostdetails_content = (TextView) findViewById(R.id.tv_mypostdetails_content);
		tv_mypostdetails_collect = (TextView) findViewById(R.id.tv_mypostdetails_collect);
		tv_mypostdetails_praise = (TextView) findViewById(R.id.tv_mypostdetails_praise);
		tv_mypostdetails_message = (TextView) findViewById(R.id.tv_mypostdetails_message);
		iv_mypostdetails_header = (ImageView) findViewById(R.id.iv_mypostdetails_header);

		iv_mypostdetails_collect = (ImageView) findViewById(R.id.iv_mypostdetails_collect);
		iv_mypostdetails_praise = (ImageView) findViewById(R.id.iv_mypostdetails_praise);
		iv_mypostdetails_message = (ImageView) findViewById(R.id.iv_mypostdetails_message);

		imageLoader = ImageLoader.getInstance();

		listView = (ListView) findViewById(R.id.lv_list_view);
		data = new ArrayList<Commend>();
		adapter = new CommendAdapter(this, data);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs the query on every resume, so returning to this screen refetches the post and
		// overwrites the header views.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			setExit();
			break;

		default:
			break;
		}
	}

	private void getData() {

		// The token is optional: when the current user holds none, no token entry is added here
		// and the request carries the post id without it.
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("id", id);
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY, params,
				new AbsHttpStringResponseListener(this) {

					@Override
					public void onSuccess(int status, String result) {
						// The reply is parsed into MyPostDetailResult, and its response code is
						// compared to Constant.HTTP_SUCCESS before any view is touched.
						MyPostDetailResult results = (MyPostDetailResult) AbJsonUtil.fromJson(result, MyPostDetailResult.class);
						if (results.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(results);
						}
					}
				});
	}

	/**
	 * Copies the fields of the reply's data object straight into the text views and loads the
	 * author image URL into the header view through the shared ImageLoader; a null result leaves
	 * the screen unchanged.
	 */
	protected void dealResult(MyPostDetailResult results) {
		if (results != null) {
			tv_mypostdetails_name.setText(results.getData().getNickName());
			tv_mypostdetails_namenumber.setText(results.getData().getPostTitle());
			tv_mypostdetails_time.setText(results.getData().getPostPublishTime());
			tv_mypostdetails_variety.setText(results.getData().getTagStr());
			tv_mypostdetails_content.setText(results.getData().getPostContent());
			tv_mypostdetails_collect.setText(results.getData().getStoreNum());
			tv_mypostdetails_praise.setText(results.getData().getLikesNum());
			tv_mypostdetails_message.setText(results.getData().getCommentNum());
			imageLoader.displayImage(results.getData().getUserImg(), iv_mypostdetails_header);
		}

	}

}
