/*
 * Searches FAQ questions by tag text and shows them in a pull-to-refresh list; tapping a row opens
 * its detail screen. All three loaders share getData and set page and listStatus first: the search
 * icon and a pull-down restart at page 1, and pulling up asks for the next page. dealResult uses
 * listStatus to replace or append the rows nested in the reply. The list stays empty until the
 * first search or pull.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.bm.jrfxs.HttpResult.FaqListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.AllFaqAdapter;
import com.bm.jrfxs.bean.Faq;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SearchFaqActivity extends TitleBarActivity implements OnClickListener, OnItemClickListener,
		OnFooterLoadListener, OnHeaderRefreshListener {

	private PullToRefreshView refreshView;
	private ListView listView;
	// listStatus: 1 refresh, 2 load more, 3 search
	protected int listStatus = 3, page = 1;
	private AllFaqAdapter adapter;
	private List<Faq> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initView runs its findViewById lookups.
		addContentView(R.layout.v_pull_list_view, false);
		initView();
	}

	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) findViewById(R.id.lv_list_view);
		listView.setOnItemClickListener(this);
		data = new ArrayList<>();
		// The adapter shares the data list, so changes to it show only after notifyDataSetChanged.
		adapter = new AllFaqAdapter(this, data);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initTitle() {
		title.setVisibility(View.GONE);
		input.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.suosuo);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		// The search field stands in for the title, and the right icon starts the search.
		input.setHint(R.string.search_faq_tag_hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			startSearch();
			break;

		default:
			break;
		}
	}

	private void getData() {
		params.put("page", String.valueOf(page));
		// The page number and the current input text go in the same request, so every page uses
		// whatever text is in the field now.
		params.put("tagStr", input.getText().toString());
		httpInstance.post(Constant.HOST_URL + "/mobi/question/QuestionAction/query.mobi", params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int i, String s) {
						FaqListResult result = (FaqListResult) AbJsonUtil.fromJson(s, FaqListResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (listStatus == 1) {
							refreshView.onHeaderRefreshFinish();
						} else if (listStatus == 2) {
							// Undoes the page++ from onFooterLoad, so a failed page is requested
							// again on the next pull.
							page--;
							refreshView.onFooterLoadFinish();
						}
					}
				});
	}

	protected void dealResult(FaqListResult result) {
		switch (listStatus) {
		case 1:
			data.clear();
			// The rows sit one level down inside the reply's data object.
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			// Load-more appends, keeping the earlier pages above the new rows.
			data.addAll(result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			data.clear();
			data.addAll(result.getData().getRows());
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	private void startSearch() {
		// Searching acts like a pull-down refresh, but without a spinner to finish.
		listStatus = 3;
		page = 1;
		getData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MyFaqDetailActivity.class);
		// Passes the tapped question's id as the "data" extra; position indexes data directly.
		intent.putExtra("data", data.get(position).getQuestionid());
		startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		// Incremented before the request so getData asks for the following page.
		page++;
		getData();
	}
}
