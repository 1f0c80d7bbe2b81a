/*
 * Extends Result with one Kind, whereas KindResult carries a list of Kind.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Kind;

public class KindDetailResult extends Result {
	private Kind data;

	public Kind getData() {
		return data;
	}

	public void setData(Kind data) {
		this.data = data;
	}

}
