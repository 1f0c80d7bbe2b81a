package com.bm.jrfxs.bean;

/**
 * 头条详情中的评论：与 Commend 同一结构（News.commentReplyList 的元素）。
 */
@SuppressWarnings("serial")
public class CommentReplyList extends Commend {

}
