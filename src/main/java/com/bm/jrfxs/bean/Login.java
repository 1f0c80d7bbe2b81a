/*
 * Holds the two strings of a login reply, stored and returned unchanged; splitting the token into
 * its parts is left to whoever reads it.
 */
package com.bm.jrfxs.bean;

/**
 * 登录返回：token 为 "用户id|…"，identity "0" 为普通用户
 */
public class Login {
	private String token;
	private String identity;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}
}
