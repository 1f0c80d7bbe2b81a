/*
 * Extends Result with a single HomeTip payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.HomeTip;

public class HomeTipResult extends Result {
	private HomeTip data;

	public HomeTip getData() {
		return data;
	}

	public void setData(HomeTip data) {
		this.data = data;
	}

}
