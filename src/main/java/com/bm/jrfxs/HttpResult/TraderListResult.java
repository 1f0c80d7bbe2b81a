/*
 * Extends Result with one TraderList payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.TraderList;

public class TraderListResult extends Result {
	private TraderList data;

	public TraderList getData() {
		return data;
	}

	public void setData(TraderList data) {
		this.data = data;
	}
}
