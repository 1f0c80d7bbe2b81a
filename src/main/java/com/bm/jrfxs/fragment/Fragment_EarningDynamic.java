/*
 * Shows a static earnings page: it only inflates its layout and adds no data, listeners or
 * requests, and its activity-created hook just calls the superclass.
 */
package com.bm.jrfxs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.jrfxs.R;

public class Fragment_EarningDynamic extends AbsFragment2 {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_earningdynamic, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
