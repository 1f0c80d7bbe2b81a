/*
 * Extends Result with a MyNoteListData payload whose rows hold MyNote entries.
 */
package com.bm.jrfxs.HttpResult;

public class MyNoteListResult extends Result {

	private MyNoteListData data;

	public MyNoteListData getData() {
		return data;
	}

	public void setData(MyNoteListData data) {
		this.data = data;
	}
}
