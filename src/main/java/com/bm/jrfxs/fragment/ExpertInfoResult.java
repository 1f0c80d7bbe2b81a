/*
 * Response wrapper that adds a single ExpertInfo payload on top of the base Result fields.
 */
package com.bm.jrfxs.fragment;

import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.bean.ExpertInfo;

public class ExpertInfoResult extends Result {
	private ExpertInfo data;

	public ExpertInfo getData() {
		return data;
	}

	public void setData(ExpertInfo data) {
		this.data = data;
	}

}
