package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Post;

/**
 * 帖子列表（data.rows）
 */
public class PostResult extends ListResult<Post> {

}
