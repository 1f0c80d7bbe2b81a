/*
 * Extends Result with a FaqListData payload holding the Faq rows.
 */
package com.bm.jrfxs.HttpResult;

public class FaqListResult extends Result {
	private FaqListData data;

	public FaqListData getData() {
		return data;
	}

	public void setData(FaqListData data) {
		this.data = data;
	}

}
