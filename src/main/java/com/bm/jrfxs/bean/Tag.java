/*
 * Pairs a tag's id with its name as two unchecked strings, Serializable so that a tag can be
 * passed on as a single object value.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * 话题标签
 */
@SuppressWarnings("serial")
public class Tag implements Serializable {
	private String tagId;
	private String tagName;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
