/*
 * Holds the basic details of one investment suggestion as plain text fields that outside code
 * fills through the setters and reads back through the getters. No method validates, converts or
 * relates one field to another, so every value, prices and rates included, is stored exactly as
 * given and stays null until its setter runs. Numbers arrive as strings, so each caller that needs
 * arithmetic parses them itself and must handle null and non-numeric text.
 */
package com.bm.jrfxs.bean;

/**
 * @ClassName: BasicInfoTwo
 * @Description:投资建议基本信息
 */
public class BasicInfoTwo {

	/*
	 * 给定的投资建议，获取其基本信息 planTitle string 投资建议标题 planTag string 投资建议标签 planScope
	 * string 投资建议标的 planTrade string 交易方向 planPrice number 投资建议价格 planStopLine
	 * number 止损价格 planRiskPrefer string 风险偏好 userId (id) string 用户ID
	 * planPublicUserName string 顾问名称 planPublicUserIcon string 顾问头像 planSuccRate
	 * number 胜率（百分比） planBuyPersonNum number 购买人数 planPublishTime string(datetime)
	 * 建议开始时间 planAuditTime string(datetime) 顾问结束时间 buyStatus string 购买状态
	 * planId (id) string 投资建议，计划ID
	 */

	private String badRate;//被“踩”次数
	/**
	 * planId keys the suggestion, but nothing here checks that it is present or unique, so two
	 * instances with the same id are still independent objects.
	 */
	private String planId;
	private String planStatus;
	private String summaryImg;
	/**
	 * badlyNum and goodsNum are counts kept as text, separate from badRate and goodRate; none of
	 * the four is computed from the others, so a caller that changes a count must also set any
	 * rate that depends on it.
	 */
	private String badlyNum;
	private String goodsNum;
	private String buyStatus;
	private String planTag;
	/**
	 * The accessors follow the field name usersId, which is the name any name-based mapping will
	 * use for this value.
	 */
	private String usersId;
	/**
	 * planPrice, planStopLine and planInitMoney are amounts held as strings, so a value such as
	 * "12.50" keeps its formatting and must be parsed before two prices can be compared.
	 */
	private String planPrice;
	private String planTrade;
	private String planScope;
	private String planTitle;
	private String goodRate;
	private String planStopLine;
	private String planInitMoney;
	private String planPublicUserName;
	private String planBuyPersonNum;
	private String planRiskPrefer;
	private String planPublicUserIcon;
	/**
	 * The block comment above describes planSuccRate as a percentage, but the class enforces no
	 * range or scale on the text it stores.
	 */
	private String planSuccRate;
	private String planCurProfit;
	/**
	 * The time fields from here down are strings, not date types, so comparing their raw text
	 * orders them correctly only if every value uses the same fixed-width format.
	 */
	private String planEndTime;
	private String planBuyEndTime;
	private String planStartTime;
	private String planExpProfit;
	private String planPublishTime;
	private String planAuditTime;

	/**
	 * Returns whatever was last set, or null if setBadRate was never called.
	 */
	public String getBadRate() {
		return badRate;
	}

	public void setBadRate(String badRate) {
		this.badRate = badRate;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getPlanStatus() {
		return planStatus;
	}

	public void setPlanStatus(String planStatus) {
		this.planStatus = planStatus;
	}

	public String getSummaryImg() {
		return summaryImg;
	}

	public void setSummaryImg(String summaryImg) {
		this.summaryImg = summaryImg;
	}

	public String getBadlyNum() {
		return badlyNum;
	}

	public void setBadlyNum(String badlyNum) {
		this.badlyNum = badlyNum;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(String buyStatus) {
		this.buyStatus = buyStatus;
	}

	public String getPlanTag() {
		return planTag;
	}

	public void setPlanTag(String planTag) {
		this.planTag = planTag;
	}

	public String getUsersId() {
		return usersId;
	}

	public void setUsersId(String usersId) {
		this.usersId = usersId;
	}

	public String getPlanPrice() {
		return planPrice;
	}

	public void setPlanPrice(String planPrice) {
		this.planPrice = planPrice;
	}

	public String getPlanTrade() {
		return planTrade;
	}

	public void setPlanTrade(String planTrade) {
		this.planTrade = planTrade;
	}

	public String getPlanScope() {
		return planScope;
	}

	public void setPlanScope(String planScope) {
		this.planScope = planScope;
	}

	public String getPlanTitle() {
		return planTitle;
	}

	public void setPlanTitle(String planTitle) {
		this.planTitle = planTitle;
	}

	public String getGoodRate() {
		return goodRate;
	}

	public void setGoodRate(String goodRate) {
		this.goodRate = goodRate;
	}

	public String getPlanStopLine() {
		return planStopLine;
	}

	public void setPlanStopLine(String planStopLine) {
		this.planStopLine = planStopLine;
	}

	public String getPlanInitMoney() {
		return planInitMoney;
	}

	public void setPlanInitMoney(String planInitMoney) {
		this.planInitMoney = planInitMoney;
	}

	public String getPlanPublicUserName() {
		return planPublicUserName;
	}

	public void setPlanPublicUserName(String planPublicUserName) {
		this.planPublicUserName = planPublicUserName;
	}

	public String getPlanBuyPersonNum() {
		return planBuyPersonNum;
	}

	public void setPlanBuyPersonNum(String planBuyPersonNum) {
		this.planBuyPersonNum = planBuyPersonNum;
	}

	public String getPlanRiskPrefer() {
		return planRiskPrefer;
	}

	public void setPlanRiskPrefer(String planRiskPrefer) {
		this.planRiskPrefer = planRiskPrefer;
	}

	public String getPlanPublicUserIcon() {
		return planPublicUserIcon;
	}

	public void setPlanPublicUserIcon(String planPublicUserIcon) {
		this.planPublicUserIcon = planPublicUserIcon;
	}

	public String getPlanSuccRate() {
		return planSuccRate;
	}

	public void setPlanSuccRate(String planSuccRate) {
		this.planSuccRate = planSuccRate;
	}

	public String getPlanCurProfit() {
		return planCurProfit;
	}

	public void setPlanCurProfit(String planCurProfit) {
		this.planCurProfit = planCurProfit;
	}

	public String getPlanEndTime() {
		return planEndTime;
	}

	public void setPlanEndTime(String planEndTime) {
		this.planEndTime = planEndTime;
	}

	public String getPlanBuyEndTime() {
		return planBuyEndTime;
	}

	public void setPlanBuyEndTime(String planBuyEndTime) {
		this.planBuyEndTime = planBuyEndTime;
	}

	public String getPlanStartTime() {
		return planStartTime;
	}

	public void setPlanStartTime(String planStartTime) {
		this.planStartTime = planStartTime;
	}

	public String getPlanExpProfit() {
		return planExpProfit;
	}

	public void setPlanExpProfit(String planExpProfit) {
		this.planExpProfit = planExpProfit;
	}

	public String getPlanPublishTime() {
		return planPublishTime;
	}

	public void setPlanPublishTime(String planPublishTime) {
		this.planPublishTime = planPublishTime;
	}

	public String getPlanAuditTime() {
		return planAuditTime;
	}

	public void setPlanAuditTime(String planAuditTime) {
		this.planAuditTime = planAuditTime;
	}
}
