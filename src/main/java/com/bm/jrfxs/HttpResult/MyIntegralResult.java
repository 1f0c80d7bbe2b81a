/*
 * Extends Result with one MyIntegralData payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

public class MyIntegralResult extends Result {

	private MyIntegralData data;

	public MyIntegralData getData() {
		return data;
	}

	public void setData(MyIntegralData data) {
		this.data = data;
	}

}
