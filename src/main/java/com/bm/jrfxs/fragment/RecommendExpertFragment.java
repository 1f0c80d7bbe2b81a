/*
 * Shows a pull-to-refresh list of recommended experts, loaded page by page from the server. A
 * resume, a header pull and a footer pull each set listStatus and page and then call getData. The
 * reply handler passes the parsed result, or null for any non-success code, to dealResult.
 * dealResult uses listStatus to replace or append rows, closes the matching refresh indicator and
 * puts the mode back to 3. A row tap opens an opinion detail or an expert detail, depending on the
 * flage given at construction.
 */
package com.bm.jrfxs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ExpertListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ExpertDetailActivity;
import com.bm.jrfxs.activity.MyOpinionDetailsActivity;
import com.bm.jrfxs.adapter.ExpertAdapter;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class RecommendExpertFragment extends AbsFragment2 implements
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		AdapterView.OnItemClickListener {

	protected BaseAdapter adapter;
	protected List<Expert> data;
	protected PullToRefreshView refreshView;
	protected ListView listView;
	// 1: 下拉刷新, 2: 加载更多, 3: 普通加载
	protected int listStatus = 3;
	/**
	 * Holds the last parsed reply; every success callback overwrites it.
	 */
	private ExpertListResult result;
	/**
	 * One-based page sent with each request; resume and header refresh reset it to 1, and footer
	 * load increments it before fetching.
	 */
	public int page = 1;
	/**
	 * Stays null when the no-argument constructor is used; onItemClick reads it to choose the
	 * screen to open.
	 */
	private String flage;

	public RecommendExpertFragment() {
	}

	public RecommendExpertFragment(String flage) {
		this.flage = flage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v_pull_list_view, null);
		initListView(v);
		return v;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is created here so it exists before onCreateView gives it to the adapter; the
		// adapter shares this same list, so later clear/addAll calls followed by
		// notifyDataSetChanged update the view.
		data = new ArrayList<Expert>();
	}

	protected void initListView(View v) {
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) v.findViewById(R.id.lv_list_view);

		adapter = new ExpertAdapter(context, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Null means the request failed, and the list is emptied in every mode. Mode 2 appends, so if
	 * page 1 gave 10 rows and page 2 gives 10, the list then holds 20.
	 */
	protected void dealResult(ExpertListResult result) {
		if (result == null) {
			data.clear();
			if (listStatus == 1) {
				refreshView.onHeaderRefreshFinish();
			} else if (listStatus == 2) {
				refreshView.onFooterLoadFinish();
			}
			listStatus = 3;
		} else {
			switch (listStatus) {
			case 1:
				data.clear();
				data.addAll(result.getData().getRows());
				refreshView.onHeaderRefreshFinish();
				listStatus = 3;
				break;
			case 2:
				data.addAll(result.getData().getRows());
				refreshView.onFooterLoadFinish();
				listStatus = 3;
				break;
			// Mode 3 has no pull indicator to close, so it only replaces the rows.
			case 3:
				data.clear();
				data.addAll(result.getData().getRows());
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView refreshView) {
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView refreshView) {
		listStatus = 2;
		page++;
		getData();
	}

	@Override
	public void onResume() {

		// Only a logged-in user gets a reload on resume; otherwise a toast asks for login and the
		// list keeps its rows.
		if ((UserData.getUserSelf()).isLogin) {
			listStatus = 3;
			page = 1;
			getData();
		} else {
			AbToastUtil.showToast(RecommendExpertFragment.this.getActivity(),
					"请登录");
		}
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A "home" flage opens the opinion detail with the row's opinion id, and any other
		// non-null flage does nothing. A null flage opens the expert detail with the row's users
		// id.
		if (flage != null) {
			if (flage.equals("home")) {
				Intent intent = new Intent(context,
						MyOpinionDetailsActivity.class);

				intent.putExtra("id", data.get(position).getOpinionId());
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(context, ExpertDetailActivity.class);
			intent.putExtra("data", data.get(position).getUsersId());
			startActivity(intent);
		}

	}

	/**
	 * 获取推荐专家列表
	 */
	public void getData() {
		// A fresh params object per call keeps keys from an earlier request out of this one; the
		// token is sent only when it is not null.
		params = new AbRequestParams();
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.EXPERT_RECOMMEND, params,
				new AbsHttpStringResponseListener(getActivity()) {

					@Override
					public void onSuccess(int statusCode, String response) {
						result = (ExpertListResult) AbJsonUtil.fromJson(
								response, ExpertListResult.class);
						// Any reply code other than success is handled like a failure.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result);
						} else {
							dealResult(null);
						}
					}
				});
	}
}
