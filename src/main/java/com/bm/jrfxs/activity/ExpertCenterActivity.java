/*
 * Expert personal center. It runs the base person-center init, then shows the opinion, project and
 * tactic rows.
 */
package com.bm.jrfxs.activity;

import android.view.View;

/**
 * 专家个人中心
 *
 */
public class ExpertCenterActivity extends PersonCenterActivity {

	@Override
	protected void init() {
		super.init();
		rl_myOpinion_morepersoncenter.setVisibility(View.VISIBLE);
		rl_myProject_morepersoncenter.setVisibility(View.VISIBLE);
		rl_myTactic_morepersoncenter.setVisibility(View.VISIBLE);
	}
}
