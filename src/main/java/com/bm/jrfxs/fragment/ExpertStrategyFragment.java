/*
 * Shows one expert's strategies in a pull-to-refresh list that pages through server results, and
 * starts StrategyDetailActivity with the tapped row's policyId. onResume, the pull-down header and
 * the pull-up footer each set listStatus and page, then call getData, which posts the expert id
 * and page number. The response callback passes a success reply to dealResult, which uses
 * listStatus to replace or append rows in the list that the adapter also holds. listStatus is 1
 * after a pull-down refresh, 2 after a load-more and 3 for a plain reload.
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
import com.bm.jrfxs.HttpResult.StrategyListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.StrategyDetailActivity;
import com.bm.jrfxs.adapter.ExpertStrategyAdapter;
import com.bm.jrfxs.bean.Strategy;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ExpertStrategyFragment extends AbsFragment2 implements AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private String id;
	private PullToRefreshView refreshView;

	private ListView listView;
	private List<Strategy> data;
	private ExpertStrategyAdapter adapter;

	protected int listStatus = 3;// 列表状态
	protected int page = 1;// 当前页码值

	public ExpertStrategyFragment() {
	}

	/**
	 * Also puts id into the arguments bundle, because onCreate reads it back from there; a
	 * fragment made with the no-argument constructor needs arguments holding "id" before onCreate
	 * runs.
	 */
	public ExpertStrategyFragment(String id) {
		this.id = id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.id = getArguments().getString("id");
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
		data = new ArrayList<Strategy>();
		adapter = new ExpertStrategyAdapter(getActivity(), data);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(getActivity(), StrategyDetailActivity.class);
		// position indexes data directly, since data is the adapter's backing list and no header
		// views are added to this list.
		intent.putExtra("policyId", data.get(position).getPolicyId());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// Runs on every resume, reloading the first page in place of the current list.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	private void getData() {
		params.put("expertId", id);
		params.put("page", String.valueOf(page));

		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY_POLICY, params, new AbsHttpStringResponseListener(
				getActivity()) {

			@Override
			public void onSuccess(int statusCode, String content) {
				StrategyListResult result = (StrategyListResult) AbJsonUtil.fromJson(content,
						StrategyListResult.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result);
				} else if (listStatus == 1) {
					refreshView.onHeaderRefreshFinish();
				} else if (listStatus == 2) {
					refreshView.onFooterLoadFinish();
					// Undoes the page++ from onFooterLoad, so if loading page 2 fails the next
					// pull-up asks for page 2 again rather than skipping to 3.
					page--;
				}
			}
		});

	}

	protected void dealResult(StrategyListResult result) {
		// 先根据状态处理数据集
		switch (listStatus) {
		// 下拉刷新
		case 1:
			data.clear();
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		// 上拉加载
		case 2:
			// Appends without clearing, so rows from pages 1 to n build up; an empty page adds
			// nothing but still ends the footer animation.
			data.addAll(result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		// 默认加载
		case 3:
			data.clear();
			data.addAll(result.getData().getRows());
			break;
		}
		// 刷新列表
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
		// Advances before the request; a non-success reply rolls it back in getData's callback.
		page++;
		getData();
	}
}
