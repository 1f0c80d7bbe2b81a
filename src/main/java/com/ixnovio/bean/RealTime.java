/*
 * Mutable holder with a default constructor, filled through its setters after it is created.
 */
package com.ixnovio.bean;

/**
 * user 表的一行（id、name），供 CategoryDao 使用。
 */
public class RealTime {

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
