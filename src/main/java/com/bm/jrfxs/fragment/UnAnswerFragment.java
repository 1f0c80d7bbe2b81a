/*
 * Narrows ExpertFaqFragment's question list to query condition "2" for the given expert id,
 * setting flagor before the request parameters.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;

@SuppressLint("ValidFragment")
public class UnAnswerFragment extends ExpertFaqFragment {
    public UnAnswerFragment() {
    }

    public UnAnswerFragment(String userId) {
        super(userId);
    }

    @Override
    protected void setParams() {
        flagor = true;
        params.put("condition", "2");
        params.put("expertId", userId);
    }
}
