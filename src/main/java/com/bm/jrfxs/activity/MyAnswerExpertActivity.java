/*
 * Shows the signed-in user's questions in two sliding tabs, new and answered, each backed by a
 * fragment built with the user's id; the back arrow closes the screen.
 */
package com.bm.jrfxs.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.HasAnswerFragment;
import com.bm.jrfxs.fragment.UnAnswerFragment;
import com.bm.jrfxs.view.SlidingTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：问答的我的主题
 */
public class MyAnswerExpertActivity extends FragmentActivity implements
		OnClickListener {

	private ImageView ivTitleBack;
	private SlidingTabView tabView;
	private TextView tvTitleTop;
	private List<String> titles;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, since Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_myanswer_expert);
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		ivTitleBack.setOnClickListener(this);
		tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
		tvTitleTop.setText(R.string.myAnswer);
		// Titles and fragments are added in the same order, one title per fragment, before both
		// lists go to the tab view.
		titles = new ArrayList<String>();
		titles.add("新问答");
		titles.add("已回答");
		
		fragments = new ArrayList<Fragment>();
		// The user id is read from UserData once, when each fragment is built.
		fragments.add(new UnAnswerFragment(UserData.getUserSelf().id));
		fragments.add(new HasAnswerFragment(UserData.getUserSelf().id));

		tabView = (SlidingTabView) findViewById(R.id.stv_myanswerexpert_tab_view);
		tabView.addItemViews(titles, fragments);
	}

	/* 
	 * 
	 * 描述：返回
	 */
	public void setExit() {
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			setExit();
			break;
		}
	}

}
