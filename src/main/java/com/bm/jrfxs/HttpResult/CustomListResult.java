/*
 * Extends Result with a CustomListData payload, whose rows hold the CustomService entries.
 */
package com.bm.jrfxs.HttpResult;

public class CustomListResult extends Result {
	private CustomListData data;

	public CustomListData getData() {
		return data;
	}

	public void setData(CustomListData data) {
		this.data = data;
	}
}
