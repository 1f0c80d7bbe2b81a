/*
 * A Serializable holder for one Q&A entry, which is either a comment or a reply depending on type.
 * It stores the author's nickname, the nickname of the person addressed, the text and a date kept
 * as a string.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * 问答的评论/回复（type 为 "comment" 时是评论，否则是回复）
 */
@SuppressWarnings("serial")
public class Comment implements Serializable {
	private String type;
	private String nickName;
	private String toNickName;
	private String content;
	private String date;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getToNickName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
