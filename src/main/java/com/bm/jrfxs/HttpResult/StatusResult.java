/*
 * Response whose data field maps to one Status object instead of a list.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Status;

/**
 * 用户操作状态
 */
public class StatusResult extends Result {
	private Status data;

	public Status getData() {
		return data;
	}

	public void setData(Status data) {
		this.data = data;
	}
}
