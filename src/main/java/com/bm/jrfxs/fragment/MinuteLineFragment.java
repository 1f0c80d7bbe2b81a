/*
 * Gives AbsKLineFragment, through setImageView, the image path that was passed to the constructor.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;

/**
 * @description 分时系列
 * 
 */
@SuppressLint("ValidFragment")
public class MinuteLineFragment extends AbsKLineFragment {

	private String imagePath;
	
	public MinuteLineFragment(String url) {
		super();
		this.imagePath = url;
	}
	
	@Override
	protected String setImageView() {
		return imagePath;
	}
}
