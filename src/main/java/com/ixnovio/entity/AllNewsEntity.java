/*
 * Holds one news item as seven string fields with getters and setters. Its natural ordering sorts
 * by time_entity in reverse, so Collections.sort puts the latest time first.
 */
package com.ixnovio.entity;

/**
 * 资讯数据字段实体类
 *
 */
public class AllNewsEntity implements Comparable<AllNewsEntity> {

	private String id_entity;
	private String title_entity;
	private String name_entity;
	private String red_entity;
	private String time_entity;
	private String content_entity;
	private String img_entity;

	public String getTitle_entity() {
		return title_entity;
	}

	public void setTitle_entity(String title_entity) {
		this.title_entity = title_entity;
	}

	public String getName_entity() {
		return name_entity;
	}

	public void setName_entity(String name_entity) {
		this.name_entity = name_entity;
	}

	public String getRed_entity() {
		return red_entity;
	}

	public void setRed_entity(String red_entity) {
		this.red_entity = red_entity;
	}

	public String getTime_entity() {
		return time_entity;
	}

	public void setTime_entity(String time_entity) {
		this.time_entity = time_entity;
	}

	public String getContent_entity() {
		return content_entity;
	}

	public void setContent_entity(String content_entity) {
		this.content_entity = content_entity;
	}

	public String getImg_entity() {
		return img_entity;
	}

	public void setImg_entity(String img_entity) {
		this.img_entity = img_entity;
	}

	public String getId_entity() {
		return id_entity;
	}

	public void setId_entity(String id_entity) {
		this.id_entity = id_entity;
	}

	// 按时间倒序排列
	@Override
	public int compareTo(AllNewsEntity another) {
		// With this time "09:30" and another's "10:15", "10:15".compareTo("09:30") is positive, so
		// this item sorts after the other one. The comparison is lexicographic, so times need a
		// fixed-width format to sort chronologically. A null time throws NullPointerException.
		return another.getTime_entity().compareTo(this.getTime_entity());
	}

}
