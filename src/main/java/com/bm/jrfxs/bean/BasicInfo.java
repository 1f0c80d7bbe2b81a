package com.bm.jrfxs.bean;

public class BasicInfo {

	/*
	 * 
	 * 投资建议 is array<object> 投资建议基本信息部分 basicInfo object 投资建议基本信息 planId string
	 * 投资建议ID planTitle string 投资建议标题 planTag string 投资建议标签 planScope string
	 * 投资建议标的 planTrade string 交易方向 planPrice number 投资建议价格 planStopLine number
	 * 止损价格 planRiskPrefer string 风险偏好 userId (id) string 用户ID planPublicUserName
	 * string 顾问名称 planPublicUserIcon string 顾问头像 planSuccRate number 胜率（百分比）
	 * planBuyPersonNum number 购买人数 planPublishTime string(date-time) 建议开始时间 planAuditTime
	 * string(date-time) 顾问结束时间 buyStatus string 购买状态 goodRate number 好评率(百分比)
	 * badlyNum number 差评人数 goodsNum number 赞人数
	 */

	private Strategy basicInfo;

	/**
	 * The accessor pair uses the Bisic spelling while the field is basicInfo, so anything binding
	 * by accessor name sees a property bisicInfo.
	 */
	public Strategy getBisicInfo() {
		return basicInfo;
	}

	public void setBisicInfo(Strategy bisicInfo) {
		this.basicInfo = bisicInfo;
	}

}
