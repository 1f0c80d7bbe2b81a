/*
 * Gson fills data from the answer's data array; getData returns null when that key is absent.
 */
package com.ixnovio.gson;

import com.ixnovio.entity.RealTimeEntity;

import java.util.List;

/**
 * 实时行情应答：{"data":[{"SYMBOL":..,"PRICE":..,"CHANGE":..}]}。
 */
public class RealTimeRes {

	private List<RealTimeEntity> data;

	public List<RealTimeEntity> getData() {
		return data;
	}
}
