/*
 * Carries the rows list of a response's data part as Strategy items, adding nothing to Data but
 * that list.
 */
package com.bm.jrfxs.bean;

import com.bm.jrfxs.HttpResult.Data;

import java.util.List;

/**
 * 策略列表（data.rows）
 */
public class StrategyList extends Data {
	private List<Strategy> rows;

	public List<Strategy> getRows() {
		return rows;
	}

	public void setRows(List<Strategy> rows) {
		this.rows = rows;
	}
}
