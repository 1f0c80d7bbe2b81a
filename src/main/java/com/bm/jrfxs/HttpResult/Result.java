/*
 * Response classes extend this; callers compare repCode with Constant.HTTP_SUCCESS before reading
 * data and typically toast repMsg otherwise.
 */
package com.bm.jrfxs.HttpResult;

/**
 * 接口返回的公共部分：{"repCode":"000000","repMsg":"…","data":…}，data 由子类声明。
 */
public class Result {
	private String repCode;
	private String repMsg;

	public String getRepCode() {
		return repCode;
	}

	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}

	public String getRepMsg() {
		return repMsg;
	}

	public void setRepMsg(String repMsg) {
		this.repMsg = repMsg;
	}
}
