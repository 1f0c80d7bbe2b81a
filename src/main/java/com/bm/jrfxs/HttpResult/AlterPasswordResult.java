/*
 * Extends Result with one AlterPassword payload, kept in a package-private data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.AlterPassword;

public class AlterPasswordResult extends Result {
	AlterPassword data;

	public AlterPassword getData() {
		return data;
	}

	public void setData(AlterPassword data) {
		this.data = data;
	}
}
