/*
 * Holds one instrument's identity and quote figures as plain strings. The setters store each value
 * and the getters return it unchanged, with no parsing, checking or defaults. Being Serializable,
 * a whole Kind can be passed on as one object value.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * 品种（指数、外汇、商品）及其行情
 */
public class Kind implements Serializable {
	private String kindId;
	private String kindName;
	private String kindParentId;
	private String imgPath;
	/**
	 * The quote fields below are text, so any arithmetic or comparison on them must parse them
	 * first, and a null means the value was never set.
	 */
	private String lastData;
	private String topData;
	private String bottomData;
	private String todayData;
	private String yesterdayData;
	/**
	 * range is kept as given, like the other figures, with no relation to the top, bottom or today
	 * values enforced here.
	 */
	private String range;

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getKindParentId() {
		return kindParentId;
	}

	public void setKindParentId(String kindParentId) {
		this.kindParentId = kindParentId;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getLastData() {
		return lastData;
	}

	public void setLastData(String lastData) {
		this.lastData = lastData;
	}

	public String getTopData() {
		return topData;
	}

	public void setTopData(String topData) {
		this.topData = topData;
	}

	public String getBottomData() {
		return bottomData;
	}

	public void setBottomData(String bottomData) {
		this.bottomData = bottomData;
	}

	public String getTodayData() {
		return todayData;
	}

	public void setTodayData(String todayData) {
		this.todayData = todayData;
	}

	public String getYesterdayData() {
		return yesterdayData;
	}

	public void setYesterdayData(String yesterdayData) {
		this.yesterdayData = yesterdayData;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}
}
