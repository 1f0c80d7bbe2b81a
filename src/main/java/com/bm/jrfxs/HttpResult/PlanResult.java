/*
 * Extends Result with one Plan payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Plan;

public class PlanResult extends Result {

	private Plan data;

	public Plan getData() {
		return data;
	}

	public void setData(Plan data) {
		this.data = data;
	}

}
