/*
 * Holds one user's profile as plain strings, with a getter and setter per field and no other
 * logic, so every field is null until its setter runs and is returned exactly as stored.
 */
package com.bm.jrfxs.bean;

/**
 * Every field, including age, userScore, yearIncome and the two auth times, is a String, so any
 * parsing, comparison or formatting is left to callers, and blank or malformed text passes through
 * unchanged.
 */
public class UserInfo {
	private String phone;
	private String nickName;

	private String address;
	private String age;
	private String qqNumber;
	private String usersId;
	private String userExid;
	private String expertLevel;
	private String userScore;
	private String yearIncome;
	private String authApplyTime;
	private String authPassTime;
	/**
	 * authStatus is free text; nothing here limits it to a set of values or ties it to
	 * authApplyTime or authPassTime.
	 */
	private String authStatus;

	private String investField;
	private String investAge;
	private String riskPrefer;
	private String userIcon;
	private String email;

	public String getPhone() {
		return phone;
	}

	/**
	 * Setters do no validation, trimming or null check, so a null or empty argument replaces the
	 * stored value as is; the same holds for every setter below.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	public String getUsersId() {
		return usersId;
	}

	public void setUsersId(String usersId) {
		this.usersId = usersId;
	}

	public String getUserExid() {
		return userExid;
	}

	public void setUserExid(String userExid) {
		this.userExid = userExid;
	}

	public String getExpertLevel() {
		return expertLevel;
	}

	public void setExpertLevel(String expertLevel) {
		this.expertLevel = expertLevel;
	}

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}

	public String getYearIncome() {
		return yearIncome;
	}

	public void setYearIncome(String yearIncome) {
		this.yearIncome = yearIncome;
	}

	public String getAuthApplyTime() {
		return authApplyTime;
	}

	public void setAuthApplyTime(String authApplyTime) {
		this.authApplyTime = authApplyTime;
	}

	public String getAuthPassTime() {
		return authPassTime;
	}

	public void setAuthPassTime(String authPassTime) {
		this.authPassTime = authPassTime;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public String getInvestField() {
		return investField;
	}

	public void setInvestField(String investField) {
		this.investField = investField;
	}

	public String getInvestAge() {
		return investAge;
	}

	public void setInvestAge(String investAge) {
		this.investAge = investAge;
	}

	public String getRiskPrefer() {
		return riskPrefer;
	}

	public void setRiskPrefer(String riskPrefer) {
		this.riskPrefer = riskPrefer;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
