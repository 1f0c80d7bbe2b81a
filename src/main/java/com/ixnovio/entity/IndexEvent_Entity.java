/*
 * Holds one economic-data event for the live page. The constructor stores its values and the
 * getters read them back unchanged, with no parsing or checks, so level arrives as whatever text
 * the caller passed.
 */
package com.ixnovio.entity;

/**
 * 直播中的经济数据事件。level 为星级（须是数字），positiveItem/negativeItem 为利多、利空说明。
 */
public class IndexEvent_Entity {

	/**
	 * These fields are set only in the constructor and have no setters, so an event cannot change
	 * after it is built.
	 */
	private String name;
	private String country;
	private String period;
	private String lastValue;
	private String predictValue;
	private String value;
	private String positiveItem;
	private String negativeItem;
	private String level;
	private String time;

	/**
	 * All fifteen parameters are strings, so arguments passed in the wrong position still compile;
	 * callers must keep this exact order.
	 */
	public IndexEvent_Entity(String name, String country, String basicIndexId, String period,
			String importance, String lastValue, String predictValue, String value, String year,
			String positiveItem, String negativeItem, String level, String url, String date,
			String time) {
		this.name = name;
		this.country = country;
		this.period = period;
		this.lastValue = lastValue;
		this.predictValue = predictValue;
		this.value = value;
		this.positiveItem = positiveItem;
		this.negativeItem = negativeItem;
		this.level = level;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public String getCountry() {
		return country;
	}

	public String getPeriod() {
		return period;
	}

	public String getLastValue() {
		return lastValue;
	}

	public String getPredictValue() {
		return predictValue;
	}

	public String getValue() {
		return value;
	}

	public String getPositiveItem() {
		return positiveItem;
	}

	public String getNegativeItem() {
		return negativeItem;
	}

	public String getLevel() {
		return level;
	}

	public String getTime() {
		return time;
	}
}
