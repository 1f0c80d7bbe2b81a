/*
 * Generic paged response: subclasses such as NewsListResult only bind T, giving each list endpoint
 * its own response class while sharing the Rows wrapper.
 */
package com.bm.jrfxs.HttpResult;

import java.util.List;

/**
 * 分页列表：{"repCode","repMsg","data":{"rows":[…]}}
 */
public class ListResult<T> extends Result {
	private Rows<T> data;

	public Rows<T> getData() {
		return data;
	}

	public void setData(Rows<T> data) {
		this.data = data;
	}

	public static class Rows<T> extends Data {
		private List<T> rows;

		public List<T> getRows() {
			return rows;
		}

		public void setRows(List<T> rows) {
			this.rows = rows;
		}
	}
}
