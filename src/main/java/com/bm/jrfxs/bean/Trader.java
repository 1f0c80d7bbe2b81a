/*
 * Holds one serializable trading suggestion as Strings with plain accessors: direction, linked
 * record, opinion, content, publish time and id.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * 交易建议
 * 
 */

public class Trader implements Serializable {
	/**
	 * JIAN_CANG ("1") and PING_CANG ("0") are the two buyStatus codes; compare with equals, since
	 * buyStatus is a String.
	 */
	public static final String JIAN_CANG = "1"; // 建仓
	public static final String PING_CANG = "0"; // 平仓
	private String buyStatus; // 购买状态（1买入 0卖出）

	/**
	 * relId is read according to relType; nothing here checks that both are set or that relType is
	 * "1" or "2".
	 */
	private String relId; // 如果当前是方案则是方案的ID,如果是其它则为其它ID
	private String relType; // 关联类型：1 方案 2 其它
	private String tdopr; // 观点
	private String tdoprcontent; // 内容
	/**
	 * Publish time is a string with no format fixed here.
	 */
	private String tdpublishtime; // 该数据发布时间
	private String traderid;// 交易建议的id

	public String getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(String buyStatus) {
		this.buyStatus = buyStatus;
	}

	public String getTdpublishtime() {
		return tdpublishtime;
	}

	public void setTdpublishtime(String tdpublishtime) {
		this.tdpublishtime = tdpublishtime;
	}

	public String getTdopr() {
		return tdopr;
	}

	public void setTdopr(String tdopr) {
		this.tdopr = tdopr;
	}

	public String getTdoprcontent() {
		return tdoprcontent;
	}

	public void setTdoprcontent(String tdoprcontent) {
		this.tdoprcontent = tdoprcontent;
	}

	public String getRelType() {
		return relType;
	}

	public void setRelType(String relType) {
		this.relType = relType;
	}

	public String getRelId() {
		return relId;
	}

	public void setRelId(String relId) {
		this.relId = relId;
	}

	public String getTraderid() {
		return traderid;
	}

	public void setTraderid(String traderid) {
		this.traderid = traderid;
	}

}
