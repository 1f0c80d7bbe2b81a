/*
 * Response for endpoints whose data is a bare string rather than an object.
 */
package com.bm.jrfxs.HttpResult;

/**
 * data 为字符串：验证码、未读数等。
 */
public class StringResult extends Result {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
