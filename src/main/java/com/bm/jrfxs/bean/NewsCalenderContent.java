/*
 * Carries the rows list of a response's data part as NewsCalender items, adding only that list to
 * what Data provides.
 */
package com.bm.jrfxs.bean;

import com.bm.jrfxs.HttpResult.Data;

import java.util.List;

/**
 * 新闻日历列表（data.rows）
 */
public class NewsCalenderContent extends Data {
	private List<NewsCalender> rows;

	public List<NewsCalender> getRows() {
		return rows;
	}

	public void setRows(List<NewsCalender> rows) {
		this.rows = rows;
	}
}
