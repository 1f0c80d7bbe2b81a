/*
 * Carries the channel list parsed from the channel response; getTitle returns that list, not a
 * single title.
 */
package com.ixnovio.bean;

import java.util.List;

/**
 * 频道接口的解析结果。
 */
public class NewsTitleContent {

	private List<NewsTitle_Info> title;

	public NewsTitleContent(List<NewsTitle_Info> title) {
		this.title = title;
	}

	public List<NewsTitle_Info> getTitle() {
		return title;
	}
}
