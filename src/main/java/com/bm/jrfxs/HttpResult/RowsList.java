/*
 * Holds a raw, untyped List of rows, so elements come back as Object and need casting.
 */
package com.bm.jrfxs.HttpResult;

import java.util.List;

public class RowsList {
	 private List rows;

	public List getRows() {
		return rows;
	}

	public void setRows(List rows) {
		this.rows = rows;
	}
	 
}
