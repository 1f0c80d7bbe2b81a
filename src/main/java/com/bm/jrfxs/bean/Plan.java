/*
 * Data holder for one plan listing: title, price, scope, trade, risk preference, publisher name
 * and icon, buyer count, three profit figures, two status fields, a summary image and a user id.
 * Every value is a String passed straight through its getter and setter, with nothing parsed,
 * checked or computed, so the object reflects exactly what was last set.
 */
package com.bm.jrfxs.bean;

/**
 * Does not implement Serializable, so Java serialization of a Plan fails with
 * NotSerializableException.
 */
public class Plan {
    private String planId;
    private String goodRate;
    private String planTrade;
    private String planTitle;
    /**
     * planPrice, goodRate and planBuyPersonNum stay text. A price such as "9.90" must go through
     * new BigDecimal or Double.parseDouble before any sum, and sorting by the raw string puts
     * "100" before "20".
     */
    private String planPrice;
    private String planScope;
    private String planPublicUserIcon;
    private String planPublicUserName;
    private String planBuyPersonNum;
    /**
     * Expected, previous and current profit are three unrelated fields, and no method derives one
     * from another, so each must be set on its own.
     */
    private String planExpProfit;
    private String planPrevProfit;
    private String planCurProfit;
    private String planPublishTime;
    private String planRiskPrefer;
    private String planTag;
    /**
     * buyStatus and planStatus are separate status codes, so updating one leaves the other
     * unchanged.
     */
    private String buyStatus;
    private String planStatus;
    /**
     * usersId is stored independently of planPublicUserName and planPublicUserIcon, so changing
     * the id does not refresh the name or icon.
     */
    private String usersId;

    private String summaryImg;

    public String getSummaryImg() {
        return summaryImg;
    }

    public void setSummaryImg(String summaryImg) {
        this.summaryImg = summaryImg;
    }

    public String getUsersId()
    {
        return usersId;
    }

    public void setUsersId(String usersId)
    {
        this.usersId = usersId;
    }

    public String getGoodRate() {
        return goodRate;
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }

    public String getPlanTrade() {
        return planTrade;
    }

    public void setPlanTrade(String planTrade) {
        this.planTrade = planTrade;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    public String getPlanScope() {
        return planScope;
    }

    public void setPlanScope(String planScope) {
        this.planScope = planScope;
    }

    public String getPlanPublicUserIcon() {
        return planPublicUserIcon;
    }

    public void setPlanPublicUserIcon(String planPublicUserIcon) {
        this.planPublicUserIcon = planPublicUserIcon;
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

    public String getPlanExpProfit() {
        return planExpProfit;
    }

    public void setPlanExpProfit(String planExpProfit) {
        this.planExpProfit = planExpProfit;
    }

    public String getPlanCurProfit() {
        return planCurProfit;
    }

    public void setPlanCurProfit(String planCurProfit) {
        this.planCurProfit = planCurProfit;
    }

    public String getPlanPublishTime() {
        return planPublishTime;
    }

    public void setPlanPublishTime(String planPublishTime) {
        this.planPublishTime = planPublishTime;
    }

    public String getPlanPrevProfit() {
        return planPrevProfit;
    }

    public void setPlanPrevProfit(String planPrevProfit) {
        this.planPrevProfit = planPrevProfit;
    }

    public String getPlanRiskPrefer() {
        return planRiskPrefer;
    }

    public void setPlanRiskPrefer(String planRiskPrefer) {
        this.planRiskPrefer = planRiskPrefer;
    }

    public String getPlanTag() {
        return planTag;
    }

    public void setPlanTag(String planTag) {
        this.planTag = planTag;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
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
}
