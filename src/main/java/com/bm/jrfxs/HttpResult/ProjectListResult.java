package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Project;

/**
 * 方案列表（data.rows）
 */
public class ProjectListResult extends ListResult<Project> {

}
