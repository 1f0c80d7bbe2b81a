/*
 * Extends Result with a list of AllKind entries, kept in data but read through getKinds.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.AllKind;

import java.util.List;

public class AllKindResult extends Result {
	private List<AllKind> data;

	public List<AllKind> getKinds() {
		return data;
	}

	public void setKinds(List<AllKind> data) {
		this.data = data;
	}
}
