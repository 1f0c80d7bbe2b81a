/*
 * Describes one stored image resource as a serializable holder of eight String fields with
 * matching getters and setters. No value is parsed, checked or defaulted, so every field is null
 * until set.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * 图片资源。
 * 
 */
public class PubImg implements Serializable {
	private String rsPath;

	private String rsUpdateTime;

	private String rsUpdateUser;


	/**
	 * relType and relId are independent fields here; nothing ties one to the other or checks that
	 * both are set together.
	 */
	private String relType;

	private String relId;
	private String rsStatus;
	private String rsName;
	private String resourceId;// 资源Id

	public String getRsPath() {
		return rsPath;
	}

	public void setRsPath(String rsPath) {
		this.rsPath = rsPath;
	}

	/**
	 * The update time is text in whatever format the source supplied.
	 */
	public String getRsUpdateTime() {
		return rsUpdateTime;
	}

	public void setRsUpdateTime(String rsUpdateTime) {
		this.rsUpdateTime = rsUpdateTime;
	}

	public String getRsUpdateUser() {
		return rsUpdateUser;
	}

	public void setRsUpdateUser(String rsUpdateUser) {
		this.rsUpdateUser = rsUpdateUser;
	}

	public String getRelType() {
		return relType;
	}

	public void setRelType(String relType) {
		this.relType = relType;
	}

	public String getRelId() {
		return relId;
	}

	public void setRelId(String relId) {
		this.relId = relId;
	}

	public String getRsStatus() {
		return rsStatus;
	}

	public void setRsStatus(String rsStatus) {
		this.rsStatus = rsStatus;
	}

	public String getRsName() {
		return rsName;
	}

	public void setRsName(String rsName) {
		this.rsName = rsName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	

}
