/*
 * Extends Result with a single PolicySummary payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.PolicySummary;

public class PolicySummaryResult extends Result {

	private PolicySummary data;

	public PolicySummary getData() {
		return data;
	}

	public void setData(PolicySummary data) {
		this.data = data;
	}

}
