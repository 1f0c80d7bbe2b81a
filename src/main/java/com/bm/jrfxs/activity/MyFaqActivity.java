/*
 * Lists the user's own questions in a pull-to-refresh ListView, loading them page by page from the
 * question query endpoint. onResume triggers a fresh load only when the user is logged in, a pull
 * down reloads page 1 and a pull up requests the next page. listStatus tells dealResult whether to
 * replace or extend the shared data list that MyFaqAdapter renders. The title bar's right-hand
 * text opens the question-asking screen, and tapping a row opens the detail screen for that
 * question.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.FaqListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.MyFaqAdapter;
import com.bm.jrfxs.bean.Faq;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 我的问答
 */
public class MyFaqActivity extends TitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	// 1 = pull-down refresh, 2 = load more, 3 = initial load
	protected int listStatus = 3;
	/**
	 * page starts at 1. onHeaderRefresh and onResume reset it and onFooterLoad raises it before each request.
	 */
	protected int page = 1;
	private List<Faq> data;
	private MyFaqAdapter adapter;
	private PullToRefreshView refreshView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must follow this call because it looks up pv_refresh and lv_list_view from this
		// layout.
		addContentView(R.layout.v_pull_list_view, false);
		initView();
	}

	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) findViewById(R.id.lv_list_view);
		data = new ArrayList<Faq>();
		// The adapter receives this list. dealResult changes it in place and then calls
		// notifyDataSetChanged.
		adapter = new MyFaqAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		// A logged-out user gets a prompt and no request is sent, so rows already shown stay.
		if (UserData.getUserSelf().isLogin) {
			listStatus = 3;
			page = 1;
			getData();
		} else {
			AbToastUtil.showToast(this, "请登录");
		}
		super.onResume();
	}

	private void getData() {
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("page", String.valueOf(page));
		// userId and condition go with every page request, alongside page and the token when one
		// exists.
		params.put("userId", UserData.getUserSelf().id);
		params.put("condition", "1");

		httpInstance.post(Constant.HOST_URL + "/mobi/question/QuestionAction/query.mobi", params,
		        new AbsHttpStringResponseListener(this) {
			        @Override
			        public void onSuccess(int statusCode, String content) {
				        FaqListResult result = AbJsonUtil.fromJson(content, FaqListResult.class);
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

	@Override
	protected void initTitle() {
		// title and rightText are inherited fields. The right-hand text is made visible here and
		// routed to onClick.
		title.setText(R.string.my_faq);
		rightText.setText(R.string.start_faq);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				openStartFaqActivity();
				break;
			default:
				break;
		}
	}

	private void openStartFaqActivity() {
		startActivity(new Intent(this, AskQuestionActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Faq faq = data.get(position);
		Intent intent = new Intent(this, MyFaqDetailTwoActivity.class);
		// Sends the question id as the data extra and the string "1" as isComment.
		intent.putExtra("data", faq.getQuestionid());
		intent.putExtra("isComment", "1");
		startActivity(intent);
	}

	protected void dealResult(FaqListResult result) {
		// Status 1 replaces the list and stops the header spinner, status 2 appends and stops the
		// footer spinner, and status 3 replaces the list without any spinner call.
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
				data.clear();
				result.getData();
				data.addAll(result.getData().getRows());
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
		// page is raised before the request, and a failed response lowers it again in the
		// callback.
		page++;
		getData();
	}
}
