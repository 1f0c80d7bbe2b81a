/*
 * Extends Result with a single BasicInfo payload, read and replaced through getData and setData.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.BasicInfo;

public class BasicResult extends Result {

	private BasicInfo data;

	public BasicInfo getData() {
		return data;
	}

	public void setData(BasicInfo data) {
		this.data = data;
	}
}
