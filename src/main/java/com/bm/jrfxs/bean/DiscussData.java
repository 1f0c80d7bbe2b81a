/*
 * Response data that adds a rows list of Commend objects to the fields inherited from Data.
 */
package com.bm.jrfxs.bean;

import com.bm.jrfxs.HttpResult.Data;

import java.util.List;

/**
 * 评论列表（data.rows）
 */
public class DiscussData extends Data {
	private List<Commend> rows;

	public List<Commend> getRows() {
		return rows;
	}

	public void setRows(List<Commend> rows) {
		this.rows = rows;
	}
}
