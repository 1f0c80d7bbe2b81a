/*
 * Reuses TweetDetailActivity with its own title, and sets relType to "5" only after super.onCreate
 * has returned.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;

import com.bm.jrfxs.R;

public class TieDetailActivity extends TweetDetailActivity {
	@Override
    protected void initTitle() {
		title.setText(R.string.tweet_detail);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relType = "5";
	}
}
