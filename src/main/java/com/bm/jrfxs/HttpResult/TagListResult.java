/*
 * Extends Result with a list of TagCategory entries, returned by getData without copying.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.TagCategory;

import java.util.List;

public class TagListResult extends Result {
	private List<TagCategory> data;

	public List<TagCategory> getData() {
		return data;
	}

	public void setData(List<TagCategory> data) {
		this.data = data;
	}
}
