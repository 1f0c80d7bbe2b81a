/*
 * Shows a paged list of FAQ questions with pull-down refresh and pull-up loading. Tapping a
 * question opens its detail, and the title bar opens a search screen. Every load goes through
 * getData, which posts the current page and, when present, the user's token. listStatus records
 * which gesture started the request, so dealResult knows whether to replace or append rows and
 * which refresh indicator to stop.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.FaqListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.AllFaqAdapter;
import com.bm.jrfxs.bean.Faq;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：AllFaqActivity
 * <p>
 * 类型：一般类
 */
public class AllFaqActivity extends TitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView refreshView;

	private ListView listView;

	private List<Faq> data;

	private AllFaqAdapter adapter;

	/**
	 * 1 is a header refresh, 2 a footer load and 3 a plain load from onResume; any other value
	 * leaves data unchanged.
	 */
	protected int listStatus = 3;

	/**
	 * Page requested next; it starts at 1 and grows by one for each footer load.
	 */
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.v_pull_list_view);
		initView();
	}

	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) findViewById(R.id.lv_list_view);
		data = new ArrayList<Faq>();
		adapter = new AllFaqAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 获取列表数据
	 */
	private void getData() {
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + "/mobi/question/QuestionAction/query.mobi", params, new AbsHttpStringResponseListener(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				FaqListResult result = AbJsonUtil.fromJson(content, FaqListResult.class);
				// When status is 3, a failed response leaves the list as it was and stops no
				// indicator.
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result);
				} else if (listStatus == 1) {
					refreshView.onHeaderRefreshFinish();
				} else if (listStatus == 2) {
					// Roll back the increment from onFooterLoad so the next pull-up asks for the
					// same page again: a failed load going from page 2 to 3 returns page to 2.
					page--;
					refreshView.onFooterLoadFinish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Resume reloads the list from page 1 and replaces it.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.all_faq);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.suosuo);
		rightImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			openSearchFaqActivity();
			break;
		default:
			break;
		}
	}

	private void openSearchFaqActivity() {
		startActivity(new Intent(this, SearchFaqActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MyFaqDetailActivity.class);
		// The detail screen receives only the question id, under "data".
		intent.putExtra("data", data.get(position).getQuestionid());
		startActivity(intent);
	}

	protected void dealResult(FaqListResult result) {
		switch (listStatus) {
		case 1:
			// A header refresh replaces the whole list with page 1.
			data.clear();
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			// Appends the next page below the rows already shown.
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

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		page++;
		getData();
	}
	
}
