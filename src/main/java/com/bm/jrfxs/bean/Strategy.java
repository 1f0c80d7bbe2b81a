/*
 * Holds the basic information of one trading strategy as a serializable value object, with every
 * field stored as a String. It covers status, tag, prices for question, monthly and yearly access,
 * buyer counts, profits, times and publisher details. The class only stores and returns values: it
 * computes nothing, parses nothing and checks no relation between fields. The public constants
 * HAS_BUY, NO_BUY and TIME_OUT name the buyStatus codes, and StrategyDetail holds one instance as
 * its basic information.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * 基本信息
 * 
 */

public class Strategy implements Serializable {
    /**
     * Strategy identifier; a default-constructed object leaves it and every other field null.
     */
    private String policyId;/*
                     * 方案Id
                     */
    private String brStatus;/*
                            * 方案状态(方案
                            * 状态：0未提交1已上线2已下线
                            * 3审核中4审核失败
                            * 5预售中6预售结束审核中
                            * 7预售结束审核失败8进行中
                            * 9已经结束10人工终止)
                            */
    private String pcStatus;
    /**
     * Kept as a string with no format fixed here; nothing compares it with remainTime.
     */
    private String brEndTime;

    /*
     * 方案标签：1人气2抢购3新鲜4推荐5热卖
     */
    private String policyTag;

    /**
     * Raw review counts; goodRate and badRate are separate fields and are not derived from these
     * here.
     */
    private String badlyNum; /*
                             * 差评数目
                             */
    private String goodsNum; /*
                             * 好评数目
                             */

    private String pcTitle;
    /**
     * Generic price, kept apart from pcQaPrice, pcMthPrice and pcYearPrice; which one applies is
     * decided outside this class.
     */
    private String pcPrice;
    private String summaryImg;/*
                              * 炒股方案封面
                              */
    private String remainTime;/*
                              * 剩余时间
                              */
    private String buyStatus; /*
                             * 购买状态：1已购买 2 未购买 3 过期
                             */

    /**
     * 购买过 标志
     */
    public static final String HAS_BUY = "1";
    /**
     * 还未购买过 标志
     */
    public static final String NO_BUY = "2";
    /**
     * 过期时间 标志
     */
    public static final String TIME_OUT = "3";

    private String usersId; /* 发布该数据的用户id */
    private String pcScope;/* 方案地域 */

    /**
     * The three priced options are question, monthly and yearly; each is text and stays null if
     * never set.
     */
    private String pcQaPrice; /* 问答价格 */
    private String pcMthPrice; /* 包月价格 */
    private String pcTrade;/* 方案交易品种 */
    private String goodRate;/* 策略好评率 */
    private String badRate;/* 策略差评率 */

    // ------这里是 - 交易方案—信息统计
    /* 包月购买人数 */
    private String pcBuyPersonMthNum;
    /* 问答购买人数 */
    private String pcBuyPersonQaNum;
    /**
     * The per-type counters are independent fields. Nothing here sums pcBuyPersonMthNum,
     * pcBuyPersonQaNum and pcBuyPersonYearNum into pcBuyPersonTotalNum, so a total of "10" beside
     * parts "3", "4" and "2" is kept as given.
     */
    private String pcBuyPersonYearNum;// 包年购买人数
    private String pcCurMthEndYearNum;// 包年当前结束人数
    private String pcCurMthEndMthNum;// 包月当前结束人数
    /**
     * Like the buyer total, this total of ended subscriptions is stored, not computed from
     * pcCurMthEndYearNum, pcCurMthEndMthNum and pcCurMthEndQaNum.
     */
    private String pcCurMthEndTotalNum;// 当前结束总人数
    private String pcBuyPersonTotalNum;// 总购买人数，包月问答包月

    /**
     * Current, previous-day and total profit are three separate strings with no arithmetic linking
     * them.
     */
    private String pcCurProfit; // 方案当前收益

    private String pcCurMthEndQaNum;// 问答当前结束人数
    private String pcPublicUserIcon;/*
                             * 发布人的头像
                             */

    /*
     * 方案风险偏好：1低 2 中 3 高
     */
    private String pcRiskPrefer;
    private String pcPublishTime;/*
                                 * 方案发布时间
                                 */
    private String pcPublicUserName;/* 发布人的姓名 */
    private String pcAuditTime; // 方案审核时间
    private String pcPrevProfit;// 昨日收益
    private String pcTotalProfit;// 总收益
    private String pcYearPrice; // 包年价格
    /**
     * A fourth buyer count beside the per-type counts and pcBuyPersonTotalNum; the class gives no
     * rule for how it relates to them.
     */
    private String pcBuyPersonNum;// 购买人数
    private String lastRecordTime; // 最新公告时间

    /**
     * Accessors follow no field order; each private field has exactly one plain getter and setter
     * pair that reads or replaces the reference.
     */
    public String getPcTitle() {
        return pcTitle;
    }

    public void setPcTitle(String pcTitle) {
        this.pcTitle = pcTitle;
    }

    public String getPcPrice() {
        return pcPrice;
    }

    public void setPcPrice(String pcPrice) {
        this.pcPrice = pcPrice;
    }

    public String getPcQaPrice() {
        return pcQaPrice;
    }

    public void setPcQaPrice(String pcQaPrice) {
        this.pcQaPrice = pcQaPrice;
    }

    public String getPcScope() {
        return pcScope;
    }

    public void setPcScope(String pcScope) {
        this.pcScope = pcScope;
    }

    public String getPcMthPrice() {
        return pcMthPrice;
    }

    public void setPcMthPrice(String pcMthPrice) {
        this.pcMthPrice = pcMthPrice;
    }

    public String getPcTrade() {
        return pcTrade;
    }

    public void setPcTrade(String pcTrade) {
        this.pcTrade = pcTrade;
    }

    public String getGoodRate() {
        return goodRate;
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }

    public String getBadRate() {
        return badRate;
    }

    public void setBadRate(String badRate) {
        this.badRate = badRate;
    }

    /**
     * Returns the stored total as text; parse it before comparing numerically, since "9" sorts
     * after "10" as a string.
     */
    public String getPcBuyPersonTotalNum() {
        return pcBuyPersonTotalNum;
    }

    public void setPcBuyPersonTotalNum(String pcBuyPersonTotalNum) {
        this.pcBuyPersonTotalNum = pcBuyPersonTotalNum;
    }

    public String getPcCurMthEndMthNum() {
        return pcCurMthEndMthNum;
    }

    public void setPcCurMthEndMthNum(String pcCurMthEndMthNum) {
        this.pcCurMthEndMthNum = pcCurMthEndMthNum;
    }

    public String getPcCurMthEndYearNum() {
        return pcCurMthEndYearNum;
    }

    public void setPcCurMthEndYearNum(String pcCurMthEndYearNum) {
        this.pcCurMthEndYearNum = pcCurMthEndYearNum;
    }

    public String getPcBuyPersonYearNum() {
        return pcBuyPersonYearNum;
    }

    public void setPcBuyPersonYearNum(String pcBuyPersonYearNum) {
        this.pcBuyPersonYearNum = pcBuyPersonYearNum;
    }

    public String getPcBuyPersonQaNum() {
        return pcBuyPersonQaNum;
    }

    public void setPcBuyPersonQaNum(String pcBuyPersonQaNum) {
        this.pcBuyPersonQaNum = pcBuyPersonQaNum;
    }

    public String getPcBuyPersonMthNum() {
        return pcBuyPersonMthNum;
    }

    public void setPcBuyPersonMthNum(String pcBuyPersonMthNum) {
        this.pcBuyPersonMthNum = pcBuyPersonMthNum;
    }

    public String getPcCurProfit() {
        return pcCurProfit;
    }

    public void setPcCurProfit(String pcCurProfit) {
        this.pcCurProfit = pcCurProfit;
    }

    public String getPcCurMthEndQaNum() {
        return pcCurMthEndQaNum;
    }

    public void setPcCurMthEndQaNum(String pcCurMthEndQaNum) {
        this.pcCurMthEndQaNum = pcCurMthEndQaNum;
    }

    public String getPcPublicUserIcon() {
        return pcPublicUserIcon;
    }

    public void setPcPublicUserIcon(String pcPublicUserIcon) {
        this.pcPublicUserIcon = pcPublicUserIcon;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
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

    /**
     * The codes returned here match HAS_BUY ("1"), NO_BUY ("2") and TIME_OUT ("3"). Since the
     * field is a String, compare it with equals against those constants rather than with ==.
     */
    public String getBuyStatus() {
        return buyStatus;
    }

    /**
     * Accepts any string; a value outside the three constants is stored unchanged.
     */
    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    /**
     * brStatus carries the listed numeric codes as text, while pcStatus has no codes documented
     * here; the two are set independently.
     */
    public String getBrStatus() {
        return brStatus;
    }

    public void setBrStatus(String brStatus) {
        this.brStatus = brStatus;
    }

    public String getPcStatus() {
        return pcStatus;
    }

    public void setPcStatus(String pcStatus) {
        this.pcStatus = pcStatus;
    }

    public String getBrEndTime() {
        return brEndTime;
    }

    public void setBrEndTime(String brEndTime) {
        this.brEndTime = brEndTime;
    }

    /**
     * Tag codes are text from the listed set; no constant or check exists for them.
     */
    public String getPolicyTag() {
        return policyTag;
    }

    public void setPolicyTag(String policyTag) {
        this.policyTag = policyTag;
    }

    /**
     * Remaining time is stored, not computed from brEndTime, and is not recalculated when
     * brEndTime changes.
     */
    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(String lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    public String getPcAuditTime() {
        return pcAuditTime;
    }

    public void setPcAuditTime(String pcAuditTime) {
        this.pcAuditTime = pcAuditTime;
    }

    /**
     * Risk preference codes are text; "1", "2" and "3" are the documented values, and anything
     * else is stored unchanged.
     */
    public String getPcRiskPrefer() {
        return pcRiskPrefer;
    }

    public void setPcRiskPrefer(String pcRiskPrefer) {
        this.pcRiskPrefer = pcRiskPrefer;
    }

    public String getPcPrevProfit() {
        return pcPrevProfit;
    }

    public void setPcPrevProfit(String pcPrevProfit) {
        this.pcPrevProfit = pcPrevProfit;
    }

    public String getPcTotalProfit() {
        return pcTotalProfit;
    }

    public void setPcTotalProfit(String pcTotalProfit) {
        this.pcTotalProfit = pcTotalProfit;
    }

    public String getPcYearPrice() {
        return pcYearPrice;
    }

    public void setPcYearPrice(String pcYearPrice) {
        this.pcYearPrice = pcYearPrice;
    }

    public String getPcBuyPersonNum() {
        return pcBuyPersonNum;
    }

    public void setPcBuyPersonNum(String pcBuyPersonNum) {
        this.pcBuyPersonNum = pcBuyPersonNum;
    }

    public String getPcCurMthEndTotalNum() {
        return pcCurMthEndTotalNum;
    }

    public void setPcCurMthEndTotalNum(String pcCurMthEndTotalNum) {
        this.pcCurMthEndTotalNum = pcCurMthEndTotalNum;
    }

    public String getPcPublishTime() {
        return pcPublishTime;
    }

    public void setPcPublishTime(String pcPublishTime) {
        this.pcPublishTime = pcPublishTime;
    }

    public String getPcPublicUserName() {
        return pcPublicUserName;
    }

    public void setPcPublicUserName(String pcPublicUserName) {
        this.pcPublicUserName = pcPublicUserName;
    }

}
