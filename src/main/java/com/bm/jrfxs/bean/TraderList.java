/*
 * Carries the rows list of a response's data part as Trader items, adding nothing to Data but that
 * list.
 */
package com.bm.jrfxs.bean;

import com.bm.jrfxs.HttpResult.Data;

import java.util.List;

/**
 * 交易建议列表（data.rows）
 */
public class TraderList extends Data {
	private List<Trader> rows;

	public List<Trader> getRows() {
		return rows;
	}

	public void setRows(List<Trader> rows) {
		this.rows = rows;
	}
}
