/*
 * Groups five per-user action flags for one item, covering scoring, liking, storing, voting and
 * subscribing. Each flag is a String rather than a boolean, and no codes are defined here, so
 * callers must agree on which values mean yes and no.
 */
package com.bm.jrfxs.bean;

/**
 * 用户操作状态
 * 
 */

public class Status {
	private String isScore; // 是否评分
	private String isLikes; // 是否点赞
	private String isStore;// 是否收藏
	private String isVote;// 是否投票
	private String isSubscribe;// 是否关注

	public String getIsScore() {
		return isScore;
	}

	public void setIsScore(String isScore) {
		this.isScore = isScore;
	}

	public String getIsLikes() {
		return isLikes;
	}

	public void setIsLikes(String isLikes) {
		this.isLikes = isLikes;
	}

	public String getIsStore() {
		return isStore;
	}

	public void setIsStore(String isStore) {
		this.isStore = isStore;
	}

	public String getIsVote() {
		return isVote;
	}

	public void setIsVote(String isVote) {
		this.isVote = isVote;
	}

	public String getIsSubscribe() {
		return isSubscribe;
	}

	public void setIsSubscribe(String isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

}
