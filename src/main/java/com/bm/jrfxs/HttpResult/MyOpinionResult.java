/*
 * Extends Result with a single Opinion directly in data, with no Data wrapper.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Opinion;

public class MyOpinionResult extends Result {

	private Opinion data;

	public Opinion getData() {
		return data;
	}

	public void setData(Opinion data) {
		this.data = data;
	}

}
