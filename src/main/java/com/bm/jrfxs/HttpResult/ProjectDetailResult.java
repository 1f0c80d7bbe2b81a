/*
 * Response whose data is one Project object, unlike the paged ProjectListResult.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Project;

/**
 * 方案详情
 */
public class ProjectDetailResult extends Result {
	private Project data;

	public Project getData() {
		return data;
	}

	public void setData(Project data) {
		this.data = data;
	}
}
