/*
 * Extends Data with a rows list of Expert entries, carried inside ExpertListResult.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Expert;

import java.util.List;

public class ExpertListData extends Data {
	private List<Expert> rows;

	public List<Expert> getRows() {
		return rows;
	}

	public void setRows(List<Expert> rows) {
		this.rows = rows;
	}
}
