package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.News;

/**
 * 头条列表（data.rows）
 */
public class NewsListResult extends ListResult<News> {

}
