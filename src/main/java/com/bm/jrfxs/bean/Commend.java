/*
 * A Serializable holder for one comment: its id, author id, nickname, icon, identity, text,
 * publish time and list of replies. Each field has a getter and a setter. Being Serializable lets
 * the object be put into an Intent or Bundle as an extra.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论（帖子、策略、方案、问答等）及其回复列表
 */
@SuppressWarnings("serial")
public class Commend implements Serializable {
	private String commentId;
	private String usersId;
	private String nickName;
	private String userIcon;
	private String identity;
	private String cmtContent;
	private String cmtPublishTime;
	/**
	 * 适配器直接调用 isEmpty()/remove()，所以没有回复时也是空列表而不是 null。
	 */
	private List<Reply> replyList = new ArrayList<Reply>();

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUsersId() {
		return usersId;
	}

	public void setUsersId(String usersId) {
		this.usersId = usersId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getCmtContent() {
		return cmtContent;
	}

	public void setCmtContent(String cmtContent) {
		this.cmtContent = cmtContent;
	}

	public String getCmtPublishTime() {
		return cmtPublishTime;
	}

	public void setCmtPublishTime(String cmtPublishTime) {
		this.cmtPublishTime = cmtPublishTime;
	}

	public List<Reply> getReplyList() {
		return replyList;
	}

	/**
	 * This replaces the whole list; passing null here would break the non-null reply list the
	 * adapter relies on.
	 */
	public void setReplyList(List<Reply> replyList) {
		this.replyList = replyList;
	}
}
