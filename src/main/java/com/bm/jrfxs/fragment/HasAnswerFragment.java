/*
 * Answered-questions variant of ExpertFaqFragment. Its setParams asks for condition "3" for this
 * expert's userId and clears flagor.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;

/**
 * 功能：已经回复
 */
@SuppressLint("ValidFragment")
public class HasAnswerFragment extends ExpertFaqFragment {

	public HasAnswerFragment() {
	}

	public HasAnswerFragment(String userId) {
		super(userId);
	}

	@Override
	protected void setParams() {
		flagor = false;
		params.put("condition", "3");
		params.put("expertId", userId);
	}
}
