/*
 * Extends Result with an ExpertListData payload that holds the Expert rows.
 */
package com.bm.jrfxs.HttpResult;

public class ExpertListResult extends Result {
	private ExpertListData data;

	public ExpertListData getData() {
		return data;
	}

	public void setData(ExpertListData data) {
		this.data = data;
	}
}
