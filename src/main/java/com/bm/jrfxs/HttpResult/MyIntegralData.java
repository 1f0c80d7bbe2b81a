/*
 * Extends neither Result nor Data, so it carries no repCode or repMsg; userScore keeps the total
 * as a string rather than a number.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.MyIntegral;

import java.util.List;

/**
 * 积分：总积分和积分记录。
 */
public class MyIntegralData {
	private String userScore;
	private List<MyIntegral> scoreList;

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}

	public List<MyIntegral> getScoreList() {
		return scoreList;
	}

	public void setScoreList(List<MyIntegral> scoreList) {
		this.scoreList = scoreList;
	}
}
