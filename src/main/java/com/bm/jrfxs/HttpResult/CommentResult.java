/*
 * Extends Result with a list of Commend entries, returned by getData without copying.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Commend;

import java.util.List;

public class CommentResult extends Result {

	private List<Commend> data;

	public List<Commend> getData() {
		return data;
	}

	public void setData(List<Commend> data) {
		this.data = data;
	}

}
