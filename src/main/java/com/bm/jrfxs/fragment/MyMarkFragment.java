/*
 * Reuses MarkExpertFragment's list loading and swaps in a MyMarkAdapter after the parent has set
 * up the list view.
 */
package com.bm.jrfxs.fragment;

import android.view.View;

import com.bm.jrfxs.adapter.MyMarkAdapter;

/**
 * @description 我的关注
 * 
 */
public class MyMarkFragment extends MarkExpertFragment {

	
	@Override
	protected void initListView(View v) {
		super.initListView(v);
		adapter = new MyMarkAdapter(getActivity(), data);
		listView.setAdapter(adapter);
	}

}
