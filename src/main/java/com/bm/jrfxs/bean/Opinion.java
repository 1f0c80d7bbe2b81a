package com.bm.jrfxs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable record of one published opinion: author details, public and private text, two image
 * lists, counters, a tag, status and a recommendation flag. Fields are only stored and returned,
 * and the class holds no logic tying the flag to its constants or the public parts to the private
 * ones.
 */
public class Opinion implements Serializable
{
    /**
     * RECOMMEND and HAS_MARK are string codes, so checks need equals, for example
     * "1".equals(getIsRecom()); == compares references and can fail for strings built at runtime.
     */
    public static final String RECOMMEND = "1";
    public static final String HAS_MARK = "0";

    /**
     * userId and usersId are independent fields, so filling one leaves the other null.
     */
    private String userId;
    private String nickName;
    private String expertImg;
    /**
     * pubImgs and priImgs use different element types, PubImg and PriImg, so an image cannot move
     * between the lists without being converted. Serializing an Opinion also serializes every
     * element of both lists, so each element type must be serializable.
     */
    private List<PubImg> pubImgs;
    private String commentNum;
    private String tagStr;
    private List<PriImg> priImgs;
    private String likesNum;
    private String opinionTag;
    private String storeNum;
    private String opinionId;
    /**
     * Private and public text are stored side by side, and both getters return them unchanged, so
     * choosing which one to display happens outside this bean.
     */
    private String opnPvtContent;
    private String opnPublishTime;
    private String opnPubContent;
    private String usersId;
    private String isRecom;
    private String opnStatus;
    private String opnTitle;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public String getExpertImg()
    {
        return expertImg;
    }

    public void setExpertImg(String expertImg)
    {
        this.expertImg = expertImg;
    }

    public List<PubImg> getPubImgs()
    {
        return pubImgs;
    }

    public void setPubImgs(List<PubImg> pubImgs)
    {
        this.pubImgs = pubImgs;
    }

    public String getCommentNum()
    {
        return commentNum;
    }

    public void setCommentNum(String commentNum)
    {
        this.commentNum = commentNum;
    }

    public String getTagStr()
    {
        return tagStr;
    }

    public void setTagStr(String tagStr)
    {
        this.tagStr = tagStr;
    }

    public List<PriImg> getPriImgs()
    {
        return priImgs;
    }

    public void setPriImgs(List<PriImg> priImgs)
    {
        this.priImgs = priImgs;
    }

    public String getLikesNum()
    {
        return likesNum;
    }

    public void setLikesNum(String likesNum)
    {
        this.likesNum = likesNum;
    }

    public String getOpinionTag()
    {
        return opinionTag;
    }

    public void setOpinionTag(String opinionTag)
    {
        this.opinionTag = opinionTag;
    }

    public String getStoreNum()
    {
        return storeNum;
    }

    public void setStoreNum(String storeNum)
    {
        this.storeNum = storeNum;
    }

    public String getOpinionId()
    {
        return opinionId;
    }

    public void setOpinionId(String opinionId)
    {
        this.opinionId = opinionId;
    }

    public String getOpnPvtContent()
    {
        return opnPvtContent;
    }

    public void setOpnPvtContent(String opnPvtContent)
    {
        this.opnPvtContent = opnPvtContent;
    }

    public String getOpnPublishTime()
    {
        return opnPublishTime;
    }

    public void setOpnPublishTime(String opnPublishTime)
    {
        this.opnPublishTime = opnPublishTime;
    }

    public String getOpnPubContent()
    {
        return opnPubContent;
    }

    public void setOpnPubContent(String opnPubContent)
    {
        this.opnPubContent = opnPubContent;
    }

    public String getUsersId()
    {
        return usersId;
    }

    public void setUsersId(String usersId)
    {
        this.usersId = usersId;
    }

    public String getIsRecom()
    {
        return isRecom;
    }

    public void setIsRecom(String isRecom)
    {
        this.isRecom = isRecom;
    }

    public String getOpnStatus()
    {
        return opnStatus;
    }

    public void setOpnStatus(String opnStatus)
    {
        this.opnStatus = opnStatus;
    }

    public String getOpnTitle()
    {
        return opnTitle;
    }

    public void setOpnTitle(String opnTitle)
    {
        this.opnTitle = opnTitle;
    }
}
