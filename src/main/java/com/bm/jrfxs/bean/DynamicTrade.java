/*
 * Represents one trade-activity entry from a push message, filled either all at once through the
 * six-argument constructor or field by field through the setters.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * @className DynamicTrade.java
 * @Description 推送消息交易数据实体
 */
@SuppressWarnings("serial")
public class DynamicTrade implements Serializable {
    /*
     * tdoprcontent	#交易动态操作内容 tdpublishtime	#交易动态发布时间 tdopr 	#交易动态操作 traderid 	#交易ID
     * reltype 	#关联来源
     */
    private String tdoprcontent;
    private String tdpublishtime;
    private String tdopr;
    private String traderid;
    private String reltype;
    /**
     * relId has no entry in the block comment above; it is only stored and returned.
     */
    private String relId;

    /**
     * Leaves every field null, for callers that set the values afterwards one setter at a time.
     */
    public DynamicTrade() {
    }

    /**
     * All six parameters are strings, and their order differs from the field declaration order.
     * Swapping two arguments still compiles and silently stores values in the wrong fields, so
     * pass them as reltype, relId, tdpublishtime, tdoprcontent, traderid, tdopr.
     */
    public DynamicTrade(String reltype, String relId,
                        String tdpublishtime, String tdoprcontent, String traderid,
                        String tdopr) {
        this.reltype = reltype;
        this.relId = relId;
        this.tdpublishtime = tdpublishtime;
        this.tdoprcontent = tdoprcontent;
        this.traderid = traderid;
        this.tdopr = tdopr;
    }

    public String getReltype() {
        return reltype;
    }

    public void setReltype(String reltype) {
        this.reltype = reltype;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getTdpublishtime() {
        return tdpublishtime;
    }

    public void setTdpublishtime(String tdpublishtime) {
        this.tdpublishtime = tdpublishtime;
    }

    public String getTdoprcontent() {
        return tdoprcontent;
    }

    public void setTdoprcontent(String tdoprcontent) {
        this.tdoprcontent = tdoprcontent;
    }

    public String getTraderid() {
        return traderid;
    }

    public void setTraderid(String traderid) {
        this.traderid = traderid;
    }

    public String getTdopr() {
        return tdopr;
    }

    public void setTdopr(String tdopr) {
        this.tdopr = tdopr;
    }

}
