/*
 * Response whose data maps to a single UserInfo object, read once repCode signals success.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.UserInfo;

/**
 * 用户资料
 */
public class UserInfoResult extends Result {
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
