/*
 * Extends Result with a MyOpinionListData payload holding the Opinion rows.
 */
package com.bm.jrfxs.HttpResult;

public class MyOpinionListResult extends Result {
	private MyOpinionListData data;

	public MyOpinionListData getData() {
		return data;
	}

	public void setData(MyOpinionListData data) {
		this.data = data;
	}
}
