/*
 * Extends Result with a single MyNote payload; MyNoteListResult carries the list form.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.MyNote;

public class MyPostDetailResult extends Result {

	private MyNote data;

	public MyNote getData() {
		return data;
	}

	public void setData(MyNote data) {
		this.data = data;
	}
}
