/*
 * Response whose data is a single HomeData object rather than a list.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.HomeData;

/**
 * 首页
 */
public class HomeResult extends Result {
	private HomeData data;

	public HomeData getData() {
		return data;
	}

	public void setData(HomeData data) {
		this.data = data;
	}
}
