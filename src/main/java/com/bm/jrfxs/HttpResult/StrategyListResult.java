/*
 * Extends Result with one StrategyList payload in a package-private field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.StrategyList;

public class StrategyListResult extends Result {
	StrategyList data;

	public StrategyList getData() {
		return data;
	}

	public void setData(StrategyList data) {
		this.data = data;
	}

}
