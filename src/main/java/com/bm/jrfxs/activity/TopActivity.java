/*
 * Shows a paged list of top news items and opens a detail screen when a row is tapped. A header
 * pull reloads from page one, a footer pull adds one more page, and onResume reloads from the
 * start. Each of these sets listStatus and page and then calls getData, which posts size and page
 * to the top-list endpoint. On success, dealResult uses listStatus to decide whether the returned
 * rows replace or extend the list behind the adapter.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.NewsListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.TopAdapter;
import com.bm.jrfxs.bean.News;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TopActivity extends TitleBarActivity implements AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private ListView listView;
	private PullToRefreshView refreshView;
	private List<News> data;
	private TopAdapter adapter;
	/**
	 * One-based page number sent to the server. Header refresh and onResume reset it to 1, and
	 * each footer load raises it by one before the request.
	 */
	private int page = 1;
	// 1 = header refresh, 2 = footer load, 3 = plain load
	private int listStatus = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_top, false);
		initView();
	}

	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		listView = (ListView) findViewById(R.id.lv_list_view);
		initRefreshView();
		initListView();
	}

	private void initRefreshView() {
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
	}

	private void initListView() {
		data = new ArrayList<News>();
		adapter = new TopAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void getData() {
		params.put("size", String.valueOf(Constant.PAGE_COUNT));
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.TOP_LIST, params,
				new AbsHttpStringResponseListener(TopActivity.this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						NewsListResult result = (NewsListResult) AbJsonUtil.fromJson(content,
								NewsListResult.class);
						// A failed reply during a plain load (status 3) changes nothing, because
						// no pull indicator is running that would need finishing.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (listStatus == 1) {
							refreshView.onHeaderRefreshFinish();
						} else if (listStatus == 2) {
							// Undoes the increment from onFooterLoad. For example, if loading page
							// 3 fails, page drops back to 2, so the next footer pull asks for page
							// 3 again.
							page--;
							refreshView.onFooterLoadFinish();
						}
					}
				});
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.top);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, TopDetailActivity.class);
		// The detail screen receives the item's topnewsId under "data" and the flag "0".
		intent.putExtra("data", data.get(position).getTopnewsId());
		intent.putExtra("flag", "0");
		startActivity(intent);
	}

	// 刷新数据（上拉，下拉，普通）
	protected void dealResult(NewsListResult result) {
		switch (listStatus) {
		case 1:
			data.clear();
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			data.addAll(result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			// A plain load replaces the rows just as a header refresh does, but it skips finishing
			// the indicator because none was started.
			data.clear();
			data.addAll(result.getData().getRows());
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		listStatus = 2;
		page++;
		getData();
	}

	@Override
	protected void onResume() {
		// Every return to this screen reloads page 1 and replaces the list, which drops any pages
		// added by footer loads.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}
}
