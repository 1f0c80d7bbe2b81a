/*
 * Extends Data with a rows list of DynamicTrade entries; DynamicTraderListResult wraps one
 * instance as its payload.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.DynamicTrade;

import java.util.List;

public class DynamicTraderListData extends Data {
	private List<DynamicTrade> rows;

	public List<DynamicTrade> getRows() {
		return rows;
	}

	public void setRows(List<DynamicTrade> rows) {
		this.rows = rows;
	}
}
