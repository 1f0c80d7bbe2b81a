/*
 * Reuses the tweet detail screen for featured posts. It sets the tiezi title and sets relType to
 * "5" after the parent's onCreate has run.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;

import com.bm.jrfxs.R;

/**
 * 精华推荐详情
 *
 */
public class EssenceRecommendDetailActivity extends TweetDetailActivity {

	@Override
	protected void initTitle() {
		title.setText(R.string.tiezi);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relType = "5";
	}
}
