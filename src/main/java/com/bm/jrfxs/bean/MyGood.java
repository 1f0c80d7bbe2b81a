/*
 * Plain data holder for one goods record: thirteen String fields, each read and written only
 * through its own getter and setter, with no validation, defaults or derived values. Every field
 * is null until a setter or a reflective mapper fills it, and callers must parse the
 * numeric-looking ones themselves.
 */
package com.bm.jrfxs.bean;

/**
 * Does not implement Serializable, unlike several neighbouring beans, so Java serialization of a
 * MyGood throws NotSerializableException.
 */
public class MyGood
{
    private String id;
    private String type;
    private String goodsNum;
    private String title;
    private String expertId;
    private String expProfit;
    private String prevProfit;
    private String buyNum;
    /**
     * Counts, rates and profits are kept as text, and String.compareTo ranks "9" above "12", so
     * convert them with Integer.parseInt or Double.parseDouble before comparing or summing.
     */
    private String succRate;

    private String curProfit;
    private String label;
    private String expertImg;
    private String totalProfit;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getGoodsNum()
    {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum)
    {
        this.goodsNum = goodsNum;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * The accessor pair is spelled getExpertid/setExpertid, so tooling that maps by JavaBeans
     * method names sees a property called expertid, while field-based mapping sees expertId.
     */
    public String getExpertid()
    {
        return expertId;
    }

    public void setExpertid(String expertid)
    {
        this.expertId = expertid;
    }

    public String getExpProfit()
    {
        return expProfit;
    }

    public void setExpProfit(String expProfit)
    {
        this.expProfit = expProfit;
    }

    public String getPrevProfit()
    {
        return prevProfit;
    }

    public void setPrevProfit(String prevProfit)
    {
        this.prevProfit = prevProfit;
    }

    public String getBuyNum()
    {
        return buyNum;
    }

    public void setBuyNum(String buyNum)
    {
        this.buyNum = buyNum;
    }

    public String getSuccRate()
    {
        return succRate;
    }

    public void setSuccRate(String succRate)
    {
        this.succRate = succRate;
    }

    public String getCurProfit() {
        return curProfit;
    }

    public void setCurProfit(String curProfit) {
        this.curProfit = curProfit;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExpertImg() {
        return expertImg;
    }

    public void setExpertImg(String expertImg) {
        this.expertImg = expertImg;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }
}
