/*
 * Response whose data field is a bare Advertise array, not the paged rows wrapper used by
 * ListResult.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Advertise;

import java.util.List;

/**
 * 广告（banner）列表
 */
public class AdvertisementResult extends Result {
	private List<Advertise> data;

	public List<Advertise> getData() {
		return data;
	}

	public void setData(List<Advertise> data) {
		this.data = data;
	}
}
