/*
 * Extends Result with a single NewsCalenderContent payload held in data and replaced through
 * setData.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.NewsCalenderContent;

public class NewsCalenderResult extends Result {

	private NewsCalenderContent data;

	public NewsCalenderContent getData() {
		return data;
	}

	public void setData(NewsCalenderContent data) {
		this.data = data;
	}
}
