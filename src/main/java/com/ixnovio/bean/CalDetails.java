/*
 * Wraps one JSON object and reads each field only when its getter is called. optString is used, so
 * a missing key gives an empty string and does not throw.
 */
package com.ixnovio.bean;

import org.json.JSONObject;

/**
 * 财经日历指标详情接口 data 数组中的一项（该指标的一次公布）。CalendarActivity、CalendarFragment 只收集它，
 * XiangQingActivity 读它的字段：date、time、lastValue（公布值）、predictValue（预期）、positiveItem（利多）、
 * negativeItem（利空）。
 */
public class CalDetails {

	private JSONObject json;

	public CalDetails(JSONObject json) {
		this.json = json;
	}

	public String getDate() {
		// Each getter returns text, numbers included, because optString converts the value to a
		// string.
		return json.optString("date");
	}

	public String getTime() {
		return json.optString("time");
	}

	public String getLastValue() {
		return json.optString("lastValue");
	}

	public String getPredictValue() {
		return json.optString("predictValue");
	}

	public String getPositiveItem() {
		return json.optString("positiveItem");
	}

	public String getNegativeItem() {
		return json.optString("negativeItem");
	}
}
