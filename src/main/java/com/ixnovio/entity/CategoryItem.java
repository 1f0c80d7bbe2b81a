package com.ixnovio.entity;

/**
 * 新闻频道名，存放在 GridViewTitle 的 grid_title 里。
 */
public class CategoryItem extends GridViewTitle {

	public String getCategory() {
		return getGrid_title();
	}

	public void setCategory(String category) {
		setGrid_title(category);
	}
}
