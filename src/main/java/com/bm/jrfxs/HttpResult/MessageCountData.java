/*
 * Plain holder for questionNum, kept as a String; unlike the list payloads it does not extend
 * Data.
 */
package com.bm.jrfxs.HttpResult;

public class MessageCountData {
	private String questionNum;

	public String getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}
}
