/*
 * Extends Result with one Post payload held in the data field.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Post;

public class PostDetailResult extends Result {

	private Post data;

	public Post getData() {
		return data;
	}

	public void setData(Post data) {
		this.data = data;
	}
}
