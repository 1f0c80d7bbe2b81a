package com.ixnovio.bean;

import org.json.JSONObject;

/**
 * 财经日历事件详情接口 data 数组中的一项。调用方只收集它，不读取字段。
 */
public class CalDetails {

	private JSONObject json;

	public CalDetails(JSONObject json) {
		this.json = json;
	}
}
