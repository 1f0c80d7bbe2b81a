/*
 * Extends Result with a DynamicTraderListData payload whose rows hold DynamicTrade entries.
 */
package com.bm.jrfxs.HttpResult;

public class DynamicTraderListResult extends Result {
	private DynamicTraderListData data;

	public DynamicTraderListData getData() {
		return data;
	}

	public void setData(DynamicTraderListData data) {
		this.data = data;
	}
}
