/*
 * Extends Result with one CollectListData payload, returned as is by getData.
 */
package com.bm.jrfxs.HttpResult;

public class CollectListResult extends Result {

	private CollectListData data;

	public CollectListData getData() {
		return data;
	}

	public void setData(CollectListData data) {
		this.data = data;
	}

}
