/*
 * Holds one message as six plain strings stored and returned unchanged. Because nothing is checked
 * or converted, relType and umStatus are whatever strings were supplied, and any test on them must
 * compare strings exactly.
 */
package com.bm.jrfxs.bean;

/**
 * 用户消息；relType 决定打开的页面，umStatus "1" 未读
 */
public class Notify {
	private String msgId;
	private String msgTitle;
	private String relId;
	private String relType;
	private String umRevTime;
	private String umStatus;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getRelId() {
		return relId;
	}

	public void setRelId(String relId) {
		this.relId = relId;
	}

	public String getRelType() {
		return relType;
	}

	public void setRelType(String relType) {
		this.relType = relType;
	}

	public String getUmRevTime() {
		return umRevTime;
	}

	public void setUmRevTime(String umRevTime) {
		this.umRevTime = umRevTime;
	}

	public String getUmStatus() {
		return umStatus;
	}

	public void setUmStatus(String umStatus) {
		this.umStatus = umStatus;
	}
}
