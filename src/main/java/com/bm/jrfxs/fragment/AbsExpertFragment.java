/*
 * Shows a paged pull-to-refresh list of experts and leaves the fetching to subclasses through
 * getData. Refresh gestures and onResume set page and listStatus before calling getData, and the
 * subclass is expected to hand its response to dealResult. dealResult then uses listStatus to
 * replace or append rows, stop the matching spinner and refresh the adapter. data is created in
 * onCreate and shared by reference with the adapter, so it must exist before onCreateView builds
 * the list. Tapping a row opens the detail screen with that expert's usersId.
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

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ExpertListResult;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ExpertDetailActivity;
import com.bm.jrfxs.adapter.ExpertAdapter;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsExpertFragment extends AbsFragment2 implements
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		AdapterView.OnItemClickListener {

	protected PullToRefreshView refreshView;
	protected ListView listView;
	protected BaseAdapter adapter;

	protected List<Expert> data;

	/**
	 * 1 means a header refresh is pending, 2 a footer load is pending, and 3 a plain reload with
	 * no spinner to stop; it starts at 3.
	 */
	protected int listStatus = 3;
	public int page = 1;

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
		data = new ArrayList<Expert>();

	}

	protected void initListView(View v) {
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);

		listView = (ListView) v.findViewById(R.id.lv_list_view);

		// The adapter keeps this same list, and dealResult changes it in place, so assigning a new
		// list to data would leave the adapter showing the old one.
		adapter = new ExpertAdapter(context, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	protected abstract void getData();

	protected void dealResult(ExpertListResult result) {
		// A null result empties the list, stops whichever spinner was started and returns to state
		// 3; page is left as it was, so a failed footer load at page 2 keeps page at 2.
		if (result == null) {
			data.clear();
			if (listStatus == 1) {
				refreshView.onHeaderRefreshFinish();
			} else if (listStatus == 2) {
				refreshView.onFooterLoadFinish();
			}
			listStatus = 3;
		} else {
			// After a header refresh or footer load, listStatus goes back to 3 so a later plain
			// reload does not stop a spinner that is not running.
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
			// A plain reload replaces the rows without touching the spinners, since none was
			// started for it.
			case 3:
				data.clear();
				data.addAll(result.getData().getRows());
				break;
			}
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
	public void onResume() {
		// Each resume reloads from page 1 and runs getData before super.onResume.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, ExpertDetailActivity.class);
		// The tapped position indexes data directly, and the expert's usersId goes to the detail
		// screen under the "data" extra.
		intent.putExtra("data", data.get(position).getUsersId());
		startActivity(intent);
	}
}
