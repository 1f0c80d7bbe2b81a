/*
 * Paged pull-to-refresh list of posts whose fetching subclasses supply through getData, and whose
 * responses they pass to dealResult. data and the adapter are created in onActivityCreated, and
 * getData runs there and again on every resume from page 1. dealResult uses listStatus to replace
 * or append rows and stop the matching spinner. Tapping a row opens the post detail screen with
 * the row's postId under the "data" extra.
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
import com.bm.jrfxs.HttpResult.PostResult;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.TieDetailActivity;
import com.bm.jrfxs.adapter.TieziAdapter;
import com.bm.jrfxs.bean.Post;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsTweetsFragment extends AbsFragment2 implements
		AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	protected PullToRefreshView refreshView;
	protected ListView listView;
	protected TieziAdapter adapter;

	protected List<Post> data;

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
		data = new ArrayList<Post>();
		// getData runs before adapter is assigned, so a result must not reach dealResult until the
		// adapter lines below have run.
		getData();
		adapter = new TieziAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(getActivity(), TieDetailActivity.class);
		i.putExtra("data", data.get(position).getPostId());
		getActivity().startActivity(i);
	}

	protected abstract void getData();

	@Override
	public void onResume() {
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	/**
	 * 处理分页的结果
	 */
	protected void dealResult(PostResult result) {
		// result and its getData() must be non-null here. listStatus is not reset, so it stays 1
		// or 2 until the next gesture or resume.
		switch (listStatus) {
		case 1:
			data.clear();
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			// A footer load appends the new page after the rows already shown.
			data.addAll(result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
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
		// page is raised before the fetch, so a footer pull after page 1 asks for page 2.
		page++;
		getData();
	}

}
