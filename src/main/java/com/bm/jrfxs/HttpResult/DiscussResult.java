/*
 * Extends Result with one DiscussData payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.DiscussData;

public class DiscussResult extends Result {
	private DiscussData data;

	public DiscussData getData() {
		return data;
	}

	public void setData(DiscussData data) {
		this.data = data;
	}
}
