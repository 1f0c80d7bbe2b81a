/*
 * Adds nothing to TitleData; the constructor passes the seven news fields straight to the
 * superclass, in the same order.
 */
package com.ixnovio.bean;

import com.ixnovio.entity.TitleData;

/**
 * 新闻列表接口中的一条新闻，字段同 TitleData。
 */
public class AllNews_Info extends TitleData {

	public AllNews_Info(String newsTitle, String newsAbstract, String updatetime, String newsThumbnail,
			String editorName, String newsView, String newsId) {
		super(newsTitle, newsAbstract, updatetime, newsThumbnail, editorName, newsView, newsId);
	}
}
