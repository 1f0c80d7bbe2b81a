/*
 * Shows a paged list of questions for one expert, using pull-to-refresh and load-more. The expert
 * id passed to the constructor is stored in the fragment arguments, and onCreate reads it back.
 * initView starts the first request and then binds AllFaqAdapter to the shared data list. Each
 * reply is applied to that list by dealResult according to listStatus, after which the adapter is
 * notified. getData and setParams are protected, so subclasses can change the query conditions.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.FaqListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.MyFaqDetailTwoActivity;
import com.bm.jrfxs.adapter.AllFaqAdapter;
import com.bm.jrfxs.bean.Faq;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ExpertFaqFragment extends AbsFragment2 implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	/** 数据 */
	private List<Faq> data;
	private PullToRefreshView refreshView;
	private ListView listView;
	private AllFaqAdapter adapter;
	private int listStatus = 3;
	private int page = 1;
	/**
	 * Chooses the isComment extra sent to the detail screen: true sends "2" and false sends "3".
	 */
	public boolean flagor = false;
	protected String userId;

	public ExpertFaqFragment() {
	}

	/**
	 * Putting userId in the arguments lets the framework recreate the fragment through the
	 * no-argument constructor and still restore the id in onCreate.
	 */
	public ExpertFaqFragment(String userId) {
		this.userId = userId;
		Bundle args = new Bundle();
		args.putString("userId", userId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments that contain "userId"; with the no-argument constructor alone,
		// getArguments() returns null here.
		this.userId = getArguments().getString("userId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v_pull_list_view, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) v.findViewById(R.id.lv_list_view);
		data = new ArrayList<Faq>();
		getData();
		// The adapter wraps the same list instance, so later changes to data show up after
		// notifyDataSetChanged.
		adapter = new AllFaqAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 请求数据
	 */
	protected void getData() {
		setParams();
		// Written after setParams on every call, so the key always carries the current page.
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + "/mobi/question/QuestionAction/query.mobi", params, new AbsHttpStringResponseListener(getActivity()) {

			@Override
			public void onSuccess(int statusCode, String response) {
				FaqListResult result = (FaqListResult) AbJsonUtil.fromJson(response, FaqListResult.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result);
				} else if (listStatus == 1) {
					refreshView.onHeaderRefreshFinish();
				} else if (listStatus == 2) {
					// Rolls back the increment done in onFooterLoad so that the next load-more
					// retries the same page; for example, page goes from 2 to 3 on the pull and
					// back to 2 on failure.
					page--;
					refreshView.onFooterLoadFinish();
				}
			}
		});

	}

	protected void setParams() {
		params.put("condition", "3");
		params.put("expertId", userId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent2 = new Intent(getActivity(), MyFaqDetailTwoActivity.class);
		// position indexes data directly, so the row order must match the list held by the
		// adapter.
		intent2.putExtra("data", data.get(position).getQuestionid());
		if (flagor)
			intent2.putExtra("isComment", "2");
		else
			intent2.putExtra("isComment", "3");
		startActivity(intent2);
	}

	/**
	 * 处理结果
	 * 
	 * @param result
	 */
	protected void dealResult(FaqListResult result) {
		// Mode 1 replaces the list and ends the header spinner, mode 2 appends the rows and ends
		// the footer spinner, and mode 3 (the initial load) replaces the list without touching any
		// spinner.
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
		// The page resets to 1 so that the refresh reloads from the start, and dealResult then
		// clears the old rows.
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
