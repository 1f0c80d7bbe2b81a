package com.ixnovio.bean;

/**
 * 直播列表的一项：type 为 "Newsflash" 或 "IndexEvent"，entity 为该项对象的 JSON 文本。
 */
public class DataClass {

	private String type;
	private String entity;

	public DataClass(String type, String entity) {
		this.type = type;
		this.entity = entity;
	}

	public String getType() {
		return type;
	}

	public String getEntity() {
		return entity;
	}
}
