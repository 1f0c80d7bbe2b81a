/*
 * Extends Data with a rows list of Opinion entries, wrapped by MyOpinionListResult.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Opinion;

import java.util.List;

public class MyOpinionListData extends Data {
	private List<Opinion> rows;

	public List<Opinion> getRows() {
		return rows;
	}

	public void setRows(List<Opinion> rows) {
		this.rows = rows;
	}
}
