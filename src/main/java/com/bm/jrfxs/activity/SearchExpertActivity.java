/*
 * Lists tag categories in a pull-to-refresh list, loaded from the server page by page and filtered
 * by the text in the title-bar input. listStatus tells dealResult how to merge a reply: 1 replaces
 * the list and ends the header spinner, 2 appends and ends the footer spinner, and 3 replaces it
 * with no spinner. Each onResume reloads page 1 in mode 3. A non-success reply during load-more
 * moves page back by one.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.bm.jrfxs.HttpResult.TagListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.AllTagAdapter;
import com.bm.jrfxs.bean.TagCategory;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SearchExpertActivity extends TitleBarActivity implements OnClickListener, OnFooterLoadListener,
		OnHeaderRefreshListener {

	private PullToRefreshView refreshView;
	private ListView listView;
	// listStatus: 1 refresh, 2 load more, 3 search
	private int listStatus = 3, page = 1;
	private AllTagAdapter adapter;
	private List<TagCategory> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content layout must be added before initView looks up its views.
		addContentView(R.layout.v_pull_list_view, false);
		initView();
	}

	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_list_view);
		data = new ArrayList<>();
		// The adapter holds this same list object, so the clear and addAll calls in dealResult
		// must be followed by notifyDataSetChanged.
		adapter = new AllTagAdapter(this, data);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initTitle() {
		// The title text is replaced by a search field, and the right icon becomes the search
		// trigger.
		title.setVisibility(View.GONE);
		input.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.suosuo);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		input.setHint(R.string.search_guandian_hint);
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

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen starts a fresh first-page load and discards what was loaded
		// before.
		listStatus = 3;
		page = 1;
		getData();
	}

	private void search() {
	}

	private void getData() {
		// The current input text is sent with every page, so changing it mid-scroll changes the
		// filter for later pages.
		params.put("tag", input.getText().toString());
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.ALL_TAG_SELECT, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int i, String s) {
						TagListResult result = (TagListResult) AbJsonUtil.fromJson(s, TagListResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (listStatus == 1) {
							refreshView.onHeaderRefreshFinish();
						} else if (listStatus == 2) {
							// Rolls back the increment made in onFooterLoad; failing on page 2
							// returns to 1, so the next pull asks for page 2 again.
							page--;
							refreshView.onFooterLoadFinish();
						}
					}
				});
	}

	protected void dealResult(TagListResult result) {
		switch (listStatus) {
		case 1:
			// Modes 1 and 3 both replace the list; only mode 1 has a header spinner to stop.
			data.clear();
			data.addAll(result.getData());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			data.addAll(result.getData());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			data.clear();
			data.addAll(result.getData());
			break;
		default:
			break;
		}
		// Runs for every mode, so the list redraws after any successful reply.
		adapter.notifyDataSetChanged();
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
		// Incremented before the request; getData sends the new value.
		page++;
		getData();
	}
}
