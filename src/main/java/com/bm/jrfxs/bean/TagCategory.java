/*
 * Groups a list of Tag under one category name; the setter keeps the given list reference and the
 * getter returns it, so changes made through either side show in both.
 */
package com.bm.jrfxs.bean;

import java.util.List;

/**
 * 标签分组
 */
public class TagCategory {
	private String categoryName;
	private List<Tag> tags;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
}
