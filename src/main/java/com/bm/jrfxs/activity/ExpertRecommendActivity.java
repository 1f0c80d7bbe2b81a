/*
 * Shows experts in two sliding tabs, marked and recommended. onCreate inflates the layout, then
 * initTabView builds the title and fragment lists and hands both to the SlidingTabView.
 */
package com.bm.jrfxs.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.bm.jrfxs.R;
import com.bm.jrfxs.fragment.AbsFragment2;
import com.bm.jrfxs.fragment.MarkExpertFragment;
import com.bm.jrfxs.fragment.RecommendExpertFragment;
import com.bm.jrfxs.view.SlidingTabView;

import java.util.ArrayList;
import java.util.List;

public class ExpertRecommendActivity extends TitleBarActivity {

	private SlidingTabView tabView;
	private List<Fragment> fragments;
	private AbsFragment2 recommendFragment,markFragment;
	/**
	 * The title order, has_mark then recommend, matches the order in which initFragments adds
	 * markFragment and recommendFragment.
	 */
	private int[] titleStr = { R.string.has_mark, R.string.recommend };
	private List<String> titles;

	@Override
	protected void initTitle() {
		title.setText(R.string.expert);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_expert_recommend, false);
		initTabView();
	}

	private void initTabView() {
		tabView = (SlidingTabView) findViewById(R.id.stv_tab_view);
		initTabTitle();
		initFragments();
		tabView.addItemViews(titles, fragments);
	}

	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		// Both fragments receive the same "flage" intent extra, which is null when the caller did
		// not supply it.
		markFragment =  new MarkExpertFragment(getIntent().getStringExtra("flage"));
		recommendFragment = new RecommendExpertFragment(getIntent().getStringExtra("flage"));
		fragments.add(markFragment);
		fragments.add(recommendFragment);
	}

	private void initTabTitle() {
		titles = new ArrayList<String>();
		for (int i : titleStr) {
			titles.add(getString(i));
		}
	}

}
