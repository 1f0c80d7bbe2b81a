/*
 * Holder for one carousel entry: the constructor sets all three fields once, they are only read
 * after that, and null values are not checked.
 */
package com.ixnovio.bean;

/**
 * 头条轮播图的一项：图片地址（可为 null）、标题、新闻 ID。
 */
public class ImageItem {

	private String newTopImg;
	private String newsTitle;
	private String newsId;

	public ImageItem(String newTopImg, String newsTitle, String newsId) {
		this.newTopImg = newTopImg;
		this.newsTitle = newsTitle;
		this.newsId = newsId;
	}

	public String getNewTopImg() {
		return newTopImg;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsId() {
		return newsId;
	}
}
