/*
 * Extends Data, but rows here holds one Opinion rather than a list.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Opinion;

public class MyOpinionData extends Data {
	private Opinion rows;

	public Opinion getRows() {
		return rows;
	}

	public void setRows(Opinion rows) {
		this.rows = rows;
	}
}
