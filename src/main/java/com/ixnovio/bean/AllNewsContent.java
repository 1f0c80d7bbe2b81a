/*
 * Wraps the list of news items parsed from the news-list response and returns it unchanged from
 * its getter.
 */
package com.ixnovio.bean;

import java.util.List;

/**
 * 新闻列表接口的解析结果。
 */
public class AllNewsContent {

	private List<AllNews_Info> allNews_List;

	public AllNewsContent(List<AllNews_Info> allNews_List) {
		this.allNews_List = allNews_List;
	}

	public List<AllNews_Info> getAllNews_List() {
		return allNews_List;
	}
}
