/*
 * Builds a title-bar screen. onCreateView inflates a shared layout and keeps its title, side
 * images, right text, news label and main container, then calls initTitle and setContentView in
 * that order. Subclasses can style the bar and build their content with the inflater passed on to
 * them. These fields are set only in onCreateView, so subclasses must not use them before it runs.
 */
package com.bm.jrfxs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.jrfxs.R;

public abstract class AbsTabFragment extends AbsFragment {

	protected TextView title;
	protected TextView rightText;
	protected ImageView leftImage;
	protected ImageView rightImage;
	protected LinearLayout linearLayout;
	protected TextView tv_left_news;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v  = inflater.inflate(R.layout.ac_titlebar_activity, null);
		initViews(v);
		initTitle();
		setContentView(inflater);
		return v;
	}

	/**
	 * findViewById returns null for an id missing from the layout, and there is no check here, so
	 * a later use of that field would fail.
	 */
	private void initViews(View v) {
		leftImage = (ImageView) v.findViewById(R.id.iv_logo);
		rightImage = (ImageView) v.findViewById(R.id.iv_right);
		title = (TextView) v.findViewById(R.id.tv_title);
		rightText = (TextView) v.findViewById(R.id.tv_right);
		linearLayout = (LinearLayout) v.findViewById(R.id.ll_main_container);
		tv_left_news = (TextView) v.findViewById(R.id.tv_left_news);
	}

	/**
	 * 设置标题栏
	 */
	protected abstract void initTitle();

	/**
	 * 设置内容view
	 */
	protected abstract void setContentView(LayoutInflater inflater);


}
