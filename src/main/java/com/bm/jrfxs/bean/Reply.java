/*
 * Carries one reply to a forum comment as nine String fields with plain getters and setters. It
 * has only the default constructor, so every field starts null. Unlike Project, PubImg, Strategy
 * and Trader, it does not implement Serializable.
 */
package com.bm.jrfxs.bean;

/**
 * 论坛评论的——回复
 */
public class Reply {
	/**
	 * Links the reply to its comment by id; nothing here checks that the id is present.
	 */
	private String commentId;
	private String fromNickName;	
	private String replyId;
	private String rpContent;
	private String rpForm;
	private String rpPublishTime;
	/**
	 * Status is an uncoded string; this class defines no allowed values.
	 */
	private String rpStatus;
	private String rpTo;
	private String toNickName;

	public String getReplyId() {
		return replyId;
	}
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public String getToNickName() {
		return toNickName;
	}
	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}
	public String getFromNickName() {
		return fromNickName;
	}
	public void setFromNickName(String fromNickName) {
		this.fromNickName = fromNickName;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getRpForm() {
		return rpForm;
	}
	public void setRpForm(String rpForm) {
		this.rpForm = rpForm;
	}
	public String getRpPublishTime() {
		return rpPublishTime;
	}
	public void setRpPublishTime(String rpPublishTime) {
		this.rpPublishTime = rpPublishTime;
	}
	public String getRpContent() {
		return rpContent;
	}
	public void setRpContent(String rpContent) {
		this.rpContent = rpContent;
	}
	public String getRpStatus() {
		return rpStatus;
	}
	public void setRpStatus(String rpStatus) {
		this.rpStatus = rpStatus;
	}
	public String getRpTo() {
		return rpTo;
	}
	public void setRpTo(String rpTo) {
		this.rpTo = rpTo;
	}

}
