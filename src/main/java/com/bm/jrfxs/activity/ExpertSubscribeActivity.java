/*
 * Sets the expert title and, on creation, creates a SlidingTabView in code and builds a tab title
 * list from the has_mark and recommend strings.
 */
package com.bm.jrfxs.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.bm.jrfxs.R;
import com.bm.jrfxs.view.SlidingTabView;

import java.util.ArrayList;
import java.util.List;

public class ExpertSubscribeActivity extends TitleBarActivity {

	private SlidingTabView tabView;
	private List<Fragment> fragments;
	private int[] titleId = { R.string.has_mark, R.string.recommend };

	@Override
	protected void initTitle() {
		title.setText(R.string.expert);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTabView();
	}

	private void initTabView() {
		tabView = new SlidingTabView(this);
		// Titles follow titleId in order, has_mark first.
		List<String> titles = new ArrayList<String>();
		for (int i : titleId) {
			titles.add(getString(i));
		}
		initFragments();
	}

	private void initFragments() {

	}

}
