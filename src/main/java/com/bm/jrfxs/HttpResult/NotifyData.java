/*
 * Extends Data with a rows list of Notify entries, wrapped by NotifyResult.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Notify;

import java.util.List;

public class NotifyData extends Data {

	private List<Notify> rows;

	public List<Notify> getRows() {
		return rows;
	}

	public void setRows(List<Notify> rows) {
		this.rows = rows;
	}
}
