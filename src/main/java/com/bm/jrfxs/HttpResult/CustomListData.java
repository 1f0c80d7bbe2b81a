/*
 * Extends Data with a rows list of CustomService entries; CustomListResult carries one instance as
 * its payload.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.CustomService;

import java.util.List;

public class CustomListData extends Data {
	private List<CustomService> rows;

	public List<CustomService> getRows() {
		return rows;
	}

	public void setRows(List<CustomService> rows) {
		this.rows = rows;
	}
}
