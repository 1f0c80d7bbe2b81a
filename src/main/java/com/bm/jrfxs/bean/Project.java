/*
 * Holds one stock-trading plan record as a plain serializable value object. Every field is a
 * String, including prices, counts, rates, times and status codes, so any parsing or arithmetic is
 * left to callers. Objects are filled either through the all-arguments constructor, or field by
 * field with the setters after the no-argument constructor. The nested basicInfo is a public field
 * with no accessor, set only by the constructor or by direct assignment. No method here validates,
 * converts or cross-checks any value.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * 炒股方案基本信息
 * 
 */

public class Project implements Serializable {
	/**
	 * Identifier of the plan; nothing here checks that it is non-null or unique.
	 */
	private String planId;/* 方案Id */
	/**
	 * Status codes are kept as text, so "1" must be compared with equals; a value outside the
	 * listed range is stored unchanged.
	 */
	private String planStatus;/* 方案状态(方案 状态：0 未提交 1已上线 2 已下线 3 审核中 4 审核失败 5预售中 6 预售结束审核中 7预售结束审核失败 8进行中 9 已经结束 10 人工终止 */
	private String summaryImg;/* 炒股方案封面 */
	private String badlyNum; /* 差评数目 */
	private String goodsNum; /* 好评数目 */
	/**
	 * Uses the same three purchase codes as the HAS_BUY, NO_BUY and TIME_OUT constants in
	 * Strategy, but this class defines no constants of its own.
	 */
	private String buyStatus; /* 购买状态：1已购买 2 未购买 3 过期 */
	private String planTag; /* 方案标签：1人气 2抢购 3新鲜 4推荐 5热卖 */
	private String usersId; /* 发布该数据的用户id */
	private String planPrice; /* 方案价格 */
	private String planTrade; /* 方案交易品种 */
	private String planScope;/* 方案地域 */
	private String planTitle;/* 方案标题 */
	/**
	 * Stored as supplied; nothing here derives goodRate or badRate from goodsNum and badlyNum, so
	 * the four can disagree.
	 */
	private String goodRate;/* 策略好评率 */
	private String badRate;/* 策略差评率 */
	private String planStopLine;/* 方案止损线 */
	private String planInitMoney;/* 方案初始金额 */
	private String planPublicUserName;/* 发布人的姓名 */
	private String planBuyPersonNum;/* 方案买入人数 */

	/* 方案风险偏好：1低 2 中 3 高 */
	private String planRiskPrefer;
	private String planPublicUserIcon;/* 发布人的头像 */
	private String planSuccRate;/* 方案成功率 */
	private String planPublishTime;/* 方案发布时间 */
	private String planAuditTime;/* 方案审核时间 */
	private String planCurProfit;/* 方案当前收益 */
	private String planEndTime;/* 方案结束时间 */

	private String planBuyEndTime;/*方案终止购买时间  */
	private String planStartTime;/*方案开始时间  */
	private String planExpProfit;/*方案预期收益*/
	
	/**
	 * Public and mutable, with no getter or setter, unlike every other field. It is null after the
	 * no-argument constructor and otherwise holds whatever reference the long constructor
	 * received.
	 */
	public BasicInfoTwo basicInfo;


	/**
	 * Leaves every field null, including basicInfo, so callers must fill values through the
	 * setters before reading them.
	 */
	public Project() {
		super();
	}

	/**
	 * Assigns 28 String parameters positionally, in the same order the fields are declared, then
	 * basicInfo. Because they share one type, swapping two arguments still compiles and silently
	 * stores values in the wrong fields, so callers must follow this exact order.
	 */
	public Project(String planId, String planStatus, String summaryImg,
			String badlyNum, String goodsNum, String buyStatus,
			String planTag, String usersId, String planPrice, String planTrade,
			String planScope, String planTitle, String goodRate,
			String badRate, String planStopLine, String planInitMoney,
			String planPublicUserName, String planBuyPersonNum,
			String planRiskPrefer, String planPublicUserIcon,
			String planSuccRate, String planPublishTime, String planAuditTime,
			String planCurProfit, String planEndTime, String planBuyEndTime, String planStartTime,
			String planExpProfit, BasicInfoTwo basicInfoTwo) {
		super();
		this.planId = planId;
		this.planStatus = planStatus;
		this.summaryImg = summaryImg;
		this.badlyNum = badlyNum;
		this.goodsNum = goodsNum;
		this.buyStatus = buyStatus;
		this.planTag = planTag;
		this.usersId = usersId;
		this.planPrice = planPrice;
		this.planTrade = planTrade;
		this.planScope = planScope;
		this.planTitle = planTitle;
		this.goodRate = goodRate;
		this.badRate = badRate;
		this.planStopLine = planStopLine;
		this.planInitMoney = planInitMoney;
		this.planPublicUserName = planPublicUserName;
		this.planBuyPersonNum = planBuyPersonNum;
		this.planRiskPrefer = planRiskPrefer;
		this.planPublicUserIcon = planPublicUserIcon;
		this.planSuccRate = planSuccRate;
		this.planPublishTime = planPublishTime;
		this.planAuditTime = planAuditTime;
		this.planCurProfit = planCurProfit;
		this.planEndTime = planEndTime;
		this.planBuyEndTime = planBuyEndTime;
		this.planStartTime = planStartTime;
		this.planExpProfit = planExpProfit;
		basicInfo = basicInfoTwo;
	}

	/**
	 * Returns the stored text as is; callers that need a number must parse it and handle null or
	 * non-numeric values themselves.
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

	/**
	 * Price is text, not a numeric type, so formatting and currency handling happen outside this
	 * class.
	 */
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

	/**
	 * Stop-loss line as text; no relation to planInitMoney or planCurProfit is enforced here.
	 */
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

	/**
	 * Times are plain strings with no format fixed by this class; parsing and ordering them is up
	 * to callers.
	 */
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

	/**
	 * Nothing here checks that the buy end time falls before the end time or after the start time.
	 */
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

	/**
	 * Expected profit is stored independently of planCurProfit; neither is computed here.
	 */
	public String getPlanExpProfit() {
		return planExpProfit;
	}

	public void setPlanExpProfit(String planExpProfit) {
		this.planExpProfit = planExpProfit;
	}

	

}
