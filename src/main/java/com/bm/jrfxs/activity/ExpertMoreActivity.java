/*
 * Reuses the person "more" screen for experts, hiding the expert-application row and its divider
 * and sending the profile and center rows to expert screens.
 */
package com.bm.jrfxs.activity;

import android.view.View;

import com.bm.jrfxs.R;

public class ExpertMoreActivity extends PersonMoreActivity {

	

	@Override
	protected void init() {
		super.init();
		rl_expert_apply.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_more_person:
			startAimActivity(ExpertInfoActivity.class);
			break;
		case R.id.rl_more_person_center:
			startAimActivity(ExpertCenterActivity.class);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
