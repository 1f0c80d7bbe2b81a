/*
 * Serializable record of one user post as shown in a list, pairing author details (nickname,
 * avatar, identity) with post content, counters, flags and timestamps. Every field is a String,
 * filled either all at once by the seventeen-argument constructor or one by one through setters
 * after the no-argument constructor, and nothing is checked or derived. Counters and flags stay
 * textual, so parsing and interpreting them falls to the caller.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

public class MyNote implements Serializable
{
    /**
     * userId here and usersId below are separate fields, and setting one never updates the other,
     * so code reading the author id must pick the one the data source actually fills.
     */
    private String userId;
    private String nickName;
    private String likesNum;
    private String storeNum;
    private String tagStr;
    private String commentNum;
    private String userImg;

    private String identity;
    private String usersId;
    private String postId;
    private String isCream;
    /**
     * isCream and isTop are Strings rather than booleans, so a test must compare against the exact
     * code text, and null means the flag was never set.
     */
    private String isTop;
    private String postStatus;
    private String postTitle;
    /**
     * Times are kept as raw text, so ordering posts by postLasttime or postPublishTime through
     * string comparison only works if every value shares one fixed-width format.
     */
    private String postLasttime;
    private String postPublishTime;
    private String postContent;

    public MyNote()
    {

    }

    /**
     * Parameters follow field declaration order exactly, and because all seventeen are Strings the
     * compiler cannot catch two swapped arguments, such as likesNum passed where storeNum belongs.
     */
    public MyNote(String userId, String nickName, String likesNum, String storeNum, String tagStr, String commentNum,
            String userImg, String identity, String usersId, String postId, String isCream, String isTop, String postStatus,
            String postTitle, String postLasttime, String postPublishTime, String postContent)
    {
        this.userId = userId;
        this.nickName = nickName;
        this.likesNum = likesNum;
        this.storeNum = storeNum;
        this.tagStr = tagStr;
        this.commentNum = commentNum;
        this.userImg = userImg;
        this.identity = identity;
        this.usersId = usersId;
        this.postId = postId;
        this.isCream = isCream;
        this.isTop = isTop;
        this.postStatus = postStatus;
        this.postTitle = postTitle;
        this.postLasttime = postLasttime;
        this.postPublishTime = postPublishTime;
        this.postContent = postContent;
    }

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

    public String getLikesNum()
    {
        return likesNum;
    }

    public void setLikesNum(String likesNum)
    {
        this.likesNum = likesNum;
    }

    public String getStoreNum()
    {
        return storeNum;
    }

    public void setStoreNum(String storeNum)
    {
        this.storeNum = storeNum;
    }

    public String getTagStr()
    {
        return tagStr;
    }

    public void setTagStr(String tagStr)
    {
        this.tagStr = tagStr;
    }

    public String getCommentNum()
    {
        return commentNum;
    }

    public void setCommentNum(String commentNum)
    {
        this.commentNum = commentNum;
    }

    public String getUserImg()
    {
        return userImg;
    }

    public void setUserImg(String userImg)
    {
        this.userImg = userImg;
    }


    public String getIdentity()
    {
        return identity;
    }

    public void setIdentity(String identity)
    {
        this.identity = identity;
    }

    public String getUsersId()
    {
        return usersId;
    }

    public void setUsersId(String usersId)
    {
        this.usersId = usersId;
    }

    public String getPostId()
    {
        return postId;
    }

    public void setPostId(String postId)
    {
        this.postId = postId;
    }

    public String getIsCream()
    {
        return isCream;
    }

    public void setIsCream(String isCream)
    {
        this.isCream = isCream;
    }

    public String getIsTop()
    {
        return isTop;
    }

    public void setIsTop(String isTop)
    {
        this.isTop = isTop;
    }

    public String getPostStatus()
    {
        return postStatus;
    }

    public void setPostStatus(String postStatus)
    {
        this.postStatus = postStatus;
    }

    public String getPostTitle()
    {
        return postTitle;
    }

    public void setPostTitle(String postTitle)
    {
        this.postTitle = postTitle;
    }

    public String getPostLasttime()
    {
        return postLasttime;
    }

    public void setPostLasttime(String postLasttime)
    {
        this.postLasttime = postLasttime;
    }

    public String getPostPublishTime()
    {
        return postPublishTime;
    }

    public void setPostPublishTime(String postPublishTime)
    {
        this.postPublishTime = postPublishTime;
    }

    public String getPostContent()
    {
        return postContent;
    }

    public void setPostContent(String postContent)
    {
        this.postContent = postContent;
    }
}
