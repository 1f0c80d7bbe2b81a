/*
 * Extends Result with one News payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.News;

public class NewsDetailResult extends Result {

	private News data;

	public News getData() {
		return data;
	}

	public void setData(News data) {
		this.data = data;
	}

}
