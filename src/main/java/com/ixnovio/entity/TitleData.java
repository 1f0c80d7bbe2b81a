/*
 * Wraps one news item in AllNewsEntity's generic fields: the constructor writes the seven values
 * in, and each named getter reads the matching field back.
 */
package com.ixnovio.entity;

/**
 * 一条新闻（标题、摘要、时间、缩略图、编辑、阅读数、ID），存放在 AllNewsEntity 的七个字段里。
 */
public class TitleData extends AllNewsEntity {

	public TitleData(String newsTitle, String newsAbstract, String updatetime, String newsThumbnail,
			String editorName, String newsView, String newsId) {
		setTitle_entity(newsTitle);
		setContent_entity(newsAbstract);
		setTime_entity(updatetime);
		setImg_entity(newsThumbnail);
		setName_entity(editorName);
		// The read count lives in red_entity, so setting that field through AllNewsEntity also
		// changes what getNewsView returns.
		setRed_entity(newsView);
		setId_entity(newsId);
	}

	public String getNewsTitle() {
		return getTitle_entity();
	}

	public String getNewsAbstract() {
		return getContent_entity();
	}

	public String getUpdatetime() {
		return getTime_entity();
	}

	public String getNewsThumbnail() {
		return getImg_entity();
	}

	public String getEditorName() {
		return getName_entity();
	}

	public String getNewsView() {
		return getRed_entity();
	}

	public String getNewsId() {
		return getId_entity();
	}
}
