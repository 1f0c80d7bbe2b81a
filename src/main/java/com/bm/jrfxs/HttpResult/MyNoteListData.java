/*
 * Extends Data with a rows list of MyNote entries, wrapped by MyNoteListResult.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.MyNote;

import java.util.List;

public class MyNoteListData extends Data {

	private List<MyNote> rows;

	public List<MyNote> getRows() {
		return rows;
	}

	public void setRows(List<MyNote> rows) {
		this.rows = rows;
	}

}
