/*
 * Carries one calendar entry as text fields that callers set and read through plain accessors,
 * with no checks or conversions. It is Serializable without a declared serialVersionUID, so the
 * runtime derives one from the class shape, and adding or removing a field makes earlier
 * serialized copies unreadable.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * @ClassName: Calendart
 */
@SuppressWarnings("serial")
public class Calendart implements Serializable {

	private String country;// 国家
	private String countryFlag;// 国旗
	private String fcId;// 日历ID
	private String fcDatetime;// 发布日期
	private String fcTitle;// 标题
	private String fcContent;// 正文
	/**
	 * fcBear and fcBull are counts stored as strings; a caller comparing them, for example "9"
	 * against "12", must parse first, because text comparison puts "9" after "12".
	 */
	private String fcBear;// 做空数
	private String fcBull;// 做多数
	private String fcExpect;// 意料
	private String fcActual;// 实际
	/**
	 * fcImportance is free text; any grading of it happens in the code that reads it.
	 */
	private String fcImportance;// 影响程度
	private String fcPrevValue;// 前端值
	/**
	 * remoteId has no description here; its accessors only store and return it.
	 */
	private String remoteId;

	private String fcImg;// 重要

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public String getCountryFlag() {
		return countryFlag;
	}

	public void setCountryFlag(String countryFlag) {
		this.countryFlag = countryFlag;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getFcBull() {
		return fcBull;
	}

	public void setFcBull(String fcBull) {
		this.fcBull = fcBull;
	}

	public String getFcTitle() {
		return fcTitle;
	}

	public void setFcTitle(String fcTitle) {
		this.fcTitle = fcTitle;
	}

	public String getFcId() {
		return fcId;
	}

	public void setFcId(String fcId) {
		this.fcId = fcId;
	}

	public String getFcExpect() {
		return fcExpect;
	}

	public void setFcExpect(String fcExpect) {
		this.fcExpect = fcExpect;
	}

	public String getFcBear() {
		return fcBear;
	}

	public void setFcBear(String fcBear) {
		this.fcBear = fcBear;
	}

	public String getFcDatetime() {
		return fcDatetime;
	}

	public void setFcDatetime(String fcDatetime) {
		this.fcDatetime = fcDatetime;
	}

	public String getFcContent() {
		return fcContent;
	}

	public void setFcContent(String fcContent) {
		this.fcContent = fcContent;
	}

	public String getFcImg() {
		return fcImg;
	}

	public void setFcImg(String fcImg) {
		this.fcImg = fcImg;
	}

	public String getFcActual() {
		return fcActual;
	}

	public void setFcActual(String fcActual) {
		this.fcActual = fcActual;
	}

	public String getFcImportance() {
		return fcImportance;
	}

	public void setFcImportance(String fcImportance) {
		this.fcImportance = fcImportance;
	}

	public String getFcPrevValue() {
		return fcPrevValue;
	}

	public void setFcPrevValue(String fcPrevValue) {
		this.fcPrevValue = fcPrevValue;
	}

}
