/*
 * Extends Result with a NotifyData payload holding the Notify rows.
 */
package com.bm.jrfxs.HttpResult;

public class NotifyResult extends Result {

	private NotifyData data;

	public NotifyData getData() {
		return data;
	}

	public void setData(NotifyData data) {
		this.data = data;
	}
}
