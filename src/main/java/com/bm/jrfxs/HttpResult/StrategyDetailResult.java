/*
 * Extends Result with one StrategyDetail payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.StrategyDetail;

public class StrategyDetailResult extends Result {

	private StrategyDetail data;

	public StrategyDetail getData() {
		return data;
	}

	public void setData(StrategyDetail data) {
		this.data = data;
	}
}
