/*
 * Holds one saved entry as six plain strings that the setters store and the getters return
 * unchanged. Nothing here ties infoType to relId or checks any field, so any reading of them is up
 * to the caller.
 */
package com.bm.jrfxs.bean;

/**
 * 我的收藏中的一条
 */
public class MyCollection {
	private String infoType;
	private String relId;
	private String title;
	private String nickName;
	private String icon;
	private String actionTime;

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getRelId() {
		return relId;
	}

	public void setRelId(String relId) {
		this.relId = relId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * actionTime stays text, so ordering entries by it compares strings unless it is parsed first.
	 */
	public String getActionTime() {
		return actionTime;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}
}
