/*
 * Holds the list of carousel items parsed from the headline image response and returns it as it
 * is.
 */
package com.ixnovio.bean;

import java.util.List;

/**
 * 头条轮播图接口的解析结果。
 */
public class ImageContent {

	private List<ImageItem> list;

	public ImageContent(List<ImageItem> list) {
		this.list = list;
	}

	public List<ImageItem> getList() {
		return list;
	}
}
