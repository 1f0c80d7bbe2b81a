/*
 * Base framework fragment that, in onCreate, keeps the host activity as context and creates an
 * HTTP helper and an empty request-params object for subclasses.
 */
package com.bm.jrfxs.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.image.AbImageLoader;

public class AbsFragment2 extends Fragment {

	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	protected Context context;
	protected AbImageLoader imageLoader = null;// 图片加载

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		initHttp();

	}

	/**
	 * Creates the image loader at most once; imageLoader stays null until a subclass calls this.
	 */
	protected void initImageLoader() {
		if (imageLoader == null) {
			imageLoader = AbImageLoader.newInstance(this.context);
		}

	}

	protected void initHttp() {
		httpInstance = AbHttpUtil.getInstance(context);
		params = new AbRequestParams();
	}

}
