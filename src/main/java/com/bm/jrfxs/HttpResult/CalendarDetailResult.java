/*
 * Extends Result with a single Calendart payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Calendart;

public class CalendarDetailResult extends Result {

	private Calendart data;

	public Calendart getData() {
		return data;
	}

	public void setData(Calendart data) {
		this.data = data;
	}

}
