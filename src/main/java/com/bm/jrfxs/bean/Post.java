/*
 * Extends MyNote with two more strings that are stored and returned unchanged; tags is one string
 * rather than a list, so any splitting is up to the reader.
 */
package com.bm.jrfxs.bean;

/**
 * 帖子：MyNote 的全部字段，加上专家头像和标签。
 */
@SuppressWarnings("serial")
public class Post extends MyNote {
	private String expertImg;
	private String tags;

	public String getExpertImg() {
		return expertImg;
	}

	public void setExpertImg(String expertImg) {
		this.expertImg = expertImg;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
