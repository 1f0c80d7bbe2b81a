/*
 * Adds trade buttons to the view built by TradeFramgent. It shows the ll_buttons row and treats
 * rl_open_or_close as a panel. The two build buttons show the panel, and commit and cancel hide
 * it; none of these four actions sends a request here.
 */
package com.bm.jrfxs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bm.jrfxs.R;

/**
 * @description 个人方案的交易
 * 
 */
public class PersonTradeFragment extends TradeFramgent implements View.OnClickListener{

	private RelativeLayout jiancang;
	
	public PersonTradeFragment() {
	}

	/**
	 * Both ids are passed to TradeFramgent unchanged.
	 */
	public PersonTradeFragment(String planId, String userId) {
		super(planId, userId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The parent's view is built first so that initView can find the button row and the panel
		// inside it.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		initView(v);
		return v;
	}

	
	private void initView(View v){
		
		jiancang=(RelativeLayout) v.findViewById(R.id.rl_open_or_close);
		// The button row is made visible here because this class wires up the buttons in that row.
		v.findViewById(R.id.ll_buttons).setVisibility(View.VISIBLE);
		v.findViewById(R.id.btn_build_jiancang).setOnClickListener(this);
		v.findViewById(R.id.btn_build_pingcang).setOnClickListener(this);
		v.findViewById(R.id.btn_commit).setOnClickListener(this);
		v.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			commit();
			break;
		case R.id.btn_build_jiancang:
			 buildJianCang();
			break;
		case R.id.btn_build_pingcang:
			 buildPingCang();
			break;
		case R.id.btn_cancel:
			 cancel();
			break;
		}
	}

	private void buildJianCang(){
		jiancang.setVisibility(View.VISIBLE);
	}
	
	private void buildPingCang(){
		jiancang.setVisibility(View.VISIBLE);
	}

	private void commit(){
		jiancang.setVisibility(View.GONE);
	}
	
	private void cancel(){
		jiancang.setVisibility(View.GONE);
	}
	
	
}
