package com.ixnovio.bean;

import com.ixnovio.entity.CategoryItem;

/**
 * 频道接口中的一个频道名。
 */
public class NewsTitle_Info extends CategoryItem {

	/**
	 * Returns the inherited category value under the name getNewsCategory.
	 */
	public String getNewsCategory() {
		return getCategory();
	}
}
