/*
 * Extends Result with a MessageCountData payload carrying questionNum as a String.
 */
package com.bm.jrfxs.HttpResult;

public class MessageCountResult extends Result {
	private MessageCountData data;

	public MessageCountData getData() {
		return data;
	}

	public void setData(MessageCountData data) {
		this.data = data;
	}
}
