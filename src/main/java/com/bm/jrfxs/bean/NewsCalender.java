/*
 * Extends Calendart with news fields plus a generic id and type, all plain Strings behind getters
 * and setters.
 */
package com.bm.jrfxs.bean;

public class NewsCalender extends Calendart
{
    /**
     * NEWS and CALENDAR are fixed string codes that nothing in this class compares with its
     * fields, so callers decide which field they are matched against. Since they are Strings,
     * compare them with equals, not ==.
     */
    public static final String NEWS = "0";
    public static final String CALENDAR = "1";

    private String tnTime;
    private String tnType;
    private String tnStatus;
    private String tnContent;
    private String tnTitle;
    private String topnewsId;
    private String tnTag;
    /**
     * id and type are separate from topnewsId and tnType, and setting one never changes the other,
     * so a record can hold different values in each pair.
     */
    private String id;
    private String type;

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

    public String getTnTime()
    {
        return tnTime;
    }

    public void setTnTime(String tnTime)
    {
        this.tnTime = tnTime;
    }

    public String getTnType()
    {
        return tnType;
    }

    public void setTnType(String tnType)
    {
        this.tnType = tnType;
    }

    public String getTnStatus()
    {
        return tnStatus;
    }

    public void setTnStatus(String tnStatus)
    {
        this.tnStatus = tnStatus;
    }

    public String getTnContent()
    {
        return tnContent;
    }

    public void setTnContent(String tnContent)
    {
        this.tnContent = tnContent;
    }

    public String getTnTitle()
    {
        return tnTitle;
    }

    public void setTnTitle(String tnTitle)
    {
        this.tnTitle = tnTitle;
    }

    public String getTopnewsId()
    {
        return topnewsId;
    }

    public void setTopnewsId(String topnewsId)
    {
        this.topnewsId = topnewsId;
    }

    public String getTnTag()
    {
        return tnTag;
    }

    public void setTnTag(String tnTag)
    {
        this.tnTag = tnTag;
    }


}
