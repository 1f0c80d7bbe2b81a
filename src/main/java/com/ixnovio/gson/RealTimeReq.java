/*
 * Gson writes both fields under their own names as JSON keys, and it leaves out any field that is
 * null.
 */
package com.ixnovio.gson;

/**
 * 实时行情请求：{"action":"Com_NowMarket","symbol":"..."}，symbol 为空表示全部品种。
 */
public class RealTimeReq {

	private String action;
	private String symbol;

	public void setAction(String action) {
		this.action = action;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
}
