/*
 * Extends Result with one Faq, unlike FaqListResult, which wraps a list.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Faq;

public class FaqDetailResult extends Result {
	private Faq data;

	public Faq getData() {
		return data;
	}

	public void setData(Faq data) {
		this.data = data;
	}

}
