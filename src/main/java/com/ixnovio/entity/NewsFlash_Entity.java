/*
 * Holds a live news flash as three strings fixed at construction and read only through the
 * getters.
 */
package com.ixnovio.entity;

/**
 * 直播快讯。列表只显示标题、时间和重要度（"1" 普通，"2" 加粗，"3" 红色）。
 */
public class NewsFlash_Entity {

	private String liveTitle;
	private String liveImportance;
	private String liveTime;

	public NewsFlash_Entity(String liveTitle, String liveText, String liveImportance, String liveDate,
			String liveTime, String tag) {
		this.liveTitle = liveTitle;
		// Kept as text; nothing here parses or checks it, so a value other than 1, 2 or 3 passes
		// through as it is.
		this.liveImportance = liveImportance;
		this.liveTime = liveTime;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public String getLiveImportance() {
		return liveImportance;
	}

	public String getLiveTime() {
		return liveTime;
	}
}
