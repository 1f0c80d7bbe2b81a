/*
 * Extends Data with a rows list of Faq entries, wrapped by FaqListResult.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Faq;

import java.util.List;

public class FaqListData extends Data{
	private List<Faq> rows;

	public List<Faq> getRows() {
		return rows;
	}

	public void setRows(List<Faq> rows) {
		this.rows = rows;
	}
	
}
