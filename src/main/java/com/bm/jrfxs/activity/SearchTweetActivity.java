/*
 * Searches posts by the tag text in the title-bar input and lists them with pull-to-refresh
 * paging; tapping a row opens its detail screen. The search icon, a pull-down and a pull-up each
 * set page and listStatus, then call getData with the current input. The reply is parsed as a
 * generic ListResult of Post. dealResult replaces or appends the rows according to listStatus. Any
 * non-success reply passes null, which empties the list.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.bm.jrfxs.HttpResult.ListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.TieziAdapter;
import com.bm.jrfxs.bean.Post;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;
import com.bm.jrfxs.view.PullToRefreshView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchTweetActivity extends TitleBarActivity implements OnClickListener, OnHeaderRefreshListener,
		OnFooterLoadListener, OnItemClickListener {

	private PullToRefreshView refreshView;
	private ListView listView;
	private TieziAdapter adapter;
	private List<Post> data;
	// listStatus: 1 refresh, 2 load more, 3 search
	private int page = 1, listStatus = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be added before initView looks up its views.
		addContentView(R.layout.v_pull_list_view, false);
		initView();
	}

	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) findViewById(R.id.lv_list_view);
		data = new ArrayList<>();
		// The adapter and this activity share the data list, so dealResult ends with
		// notifyDataSetChanged.
		adapter = new TieziAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initTitle() {
		// The title is swapped for an input field; the search icon on the right starts a new
		// search.
		title.setVisibility(View.GONE);
		input.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.suosuo);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		input.setHint(R.string.search_hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			search();
			break;

		default:
			break;
		}
	}

	private void search() {
		// Like a pull-down, this restarts at page 1, but mode 3 has no spinner to stop.
		listStatus = 3;
		page = 1;
		getData(input.getText().toString());
	}

	private void getData(String tag) {
		params.put("tag", tag);
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY, params, new AbsHttpStringResponseListener(this) {
			@Override
			public void onSuccess(int i, String s) {
				// The anonymous TypeToken subclass keeps the type argument Post at runtime, which
				// a plain class literal cannot carry, so the parser can build typed rows; the cast
				// is unchecked.
				Type type = new TypeToken<ListResult<Post>>() {
				}.getType();
				ListResult<Post> result = (ListResult<Post>) MyUtil.fromJson(s, type);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result.getData().getRows());
				} else {
					// Null marks a non-success reply, so dealResult takes its clearing branch.
					dealResult(null);
				}
			}
		});
	}

	protected void dealResult(List<Post> result) {
		// On null the list is emptied for every mode, including load-more, and only the spinner
		// for the current mode is stopped.
		if (result == null) {
			data.clear();
			if (listStatus == 1) {
				refreshView.onHeaderRefreshFinish();
			} else if (listStatus == 2) {
				refreshView.onFooterLoadFinish();
			}
		} else {
			switch (listStatus) {
			case 1:
				data.clear();
				// Pull-down replaces the rows with the first page.
				data.addAll(result);
				refreshView.onHeaderRefreshFinish();
				break;
			case 2:
				// Load-more appends the next page below the rows already shown.
				data.addAll(result);
				refreshView.onFooterLoadFinish();
				break;
			case 3:
				data.clear();
				data.addAll(result);
				break;
			default:
				break;
			}
		}
		// Runs in both branches, so the list redraws after both success and failure replies.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 1;
		page = 1;
		getData(input.getText().toString());
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		// Incremented before the request so getData sends the next page number.
		page++;
		getData(input.getText().toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TieDetailActivity.class);
		// Passes the tapped post's id as the "data" extra, indexing data by the clicked position.
		intent.putExtra("data", data.get(position).getPostId());
		startActivity(intent);
	}
}
