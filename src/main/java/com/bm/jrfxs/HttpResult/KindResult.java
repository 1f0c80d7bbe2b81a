/*
 * Extends Result with a list of Kind entries, returned by getData without copying.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Kind;

import java.util.List;

public class KindResult extends Result {
	private List<Kind> data;

	public List<Kind> getData() {
		return data;
	}

	public void setData(List<Kind> data) {
		this.data = data;
	}
}
