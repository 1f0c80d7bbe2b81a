/*
 * Extends Result with one Login payload in a package-private field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Login;

public class LoginResult extends Result {
	Login data;

	public Login getData() {
		return data;
	}

	public void setData(Login data) {
		this.data = data;
	}
}
