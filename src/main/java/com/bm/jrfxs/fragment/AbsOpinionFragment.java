/*
 * Paged pull-to-refresh list of opinions whose fetching subclasses supply through getData, and
 * whose responses they pass to dealResult. data and the adapter are created in onActivityCreated,
 * after the view exists, and getData runs there and again in onResume. dealResult uses listStatus
 * to replace or append rows and stop the matching spinner. Tapping a row opens the opinion detail
 * screen with that row's opinionId.
 */
package com.bm.jrfxs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.MyOpinionListResult;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.MyOpinionDetailsActivity;
import com.bm.jrfxs.adapter.OpinionAdapter;
import com.bm.jrfxs.bean.Opinion;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsOpinionFragment extends AbsFragment2 implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener,
		AdapterView.OnItemClickListener {
	protected PullToRefreshView refreshView;
	protected ListView listView;
	protected OpinionAdapter adapter;

	protected List<Opinion> data;

	protected int page = 1;
	protected int listStatus = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_home_expert, null);
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		listView = (ListView) v.findViewById(R.id.lv_list_view);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		data = new ArrayList<Opinion>();
		// getData runs before adapter is assigned, so dealResult must not be reached until the
		// adapter lines below have run.
		getData();
		adapter = new OpinionAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), MyOpinionDetailsActivity.class);
		intent.putExtra("id", data.get(position).getOpinionId());
		getActivity().startActivity(intent);
	}

	protected abstract void getData();

	@Override
	public void onResume() {
		// Each resume reloads from page 1, so a list paged to page 3 starts again from its first
		// page.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	/**
	 * 处理分页的结果
	 */
	protected void dealResult(MyOpinionListResult result) {
		// result and its getData() must be non-null here. listStatus stays at 1 or 2 afterwards
		// until the next gesture or resume sets it.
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
			// State 3 replaces the rows without touching the spinners, since onResume starts none.
			data.clear();
			data.addAll(result.getData().getRows());
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		listStatus = 1;
		// A header pull restarts at page 1 and clears old rows once the result arrives.
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		listStatus = 2;
		// page is raised before the fetch, so after the first page a footer pull asks for page 2
		// and its rows are appended.
		page++;
		getData();
	}

}
