/*
 * Holds the rows array of MyCollection items inside a paged data object, like ListResult.Rows does
 * generically.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.MyCollection;

import java.util.List;

/**
 * 我的收藏（data.rows）
 */
public class CollectListData extends Data {
	private List<MyCollection> rows;

	public List<MyCollection> getRows() {
		return rows;
	}

	public void setRows(List<MyCollection> rows) {
		this.rows = rows;
	}
}
