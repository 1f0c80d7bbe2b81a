/*
 * Serializable news item that carries its own text fields, counters, a list of images, a list of
 * comments with replies and a list of related News. Because related items are News themselves, one
 * object can hold a small tree of articles, each with its own lists.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable
{

    private String img;
    private String tnTag;
    private String tnTime;
    private String topnewsId;
    private String tnContent;
    private String tnType;
    private String tnTitle;
    private String tnStatus;
    /**
     * Every list getter returns the stored reference itself, so a caller that adds to or clears
     * the returned list changes this bean, and a null list stays null until a setter runs.
     */
    private List<ImageObject> imgs;
    private String tnAbstract;


    /**
     * Counters are Strings, so a view count such as "1200" must be parsed before any arithmetic.
     */
    private String storeNum;
    private String commentNum;
    private String viewNum;
    private List<CommentReplyList> commentReplyList;

    /**
     * Writing a News with Java serialization also writes every element of imgs, commentReplyList
     * and relatedList, so each element must be serializable. A related item that points back to
     * this one is written once and restored as the same shared reference.
     */
    private List<News> relatedList;

    public List<News> getRelatedList()
    {
        return relatedList;
    }

    public void setRelatedList(List<News> relatedList)
    {
        this.relatedList = relatedList;
    }

    public List<CommentReplyList> getCommentReplyList()
    {
        return commentReplyList;
    }

    public void setCommentReplyList(List<CommentReplyList> commentReplyList)
    {
        this.commentReplyList = commentReplyList;
    }

    public String getStoreNum()
    {
        return storeNum;
    }

    public void setStoreNum(String storeNum)
    {
        this.storeNum = storeNum;
    }

    public String getCommentNum()
    {
        return commentNum;
    }

    public void setCommentNum(String commentNum)
    {
        this.commentNum = commentNum;
    }

    public String getViewNum()
    {
        return viewNum;
    }

    public void setViewNum(String viewNum)
    {
        this.viewNum = viewNum;
    }



    public String getImg()
    {
        return img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public String getTnTag()
    {
        return tnTag;
    }

    public void setTnTag(String tnTag)
    {
        this.tnTag = tnTag;
    }

    public String getTnTime()
    {
        return tnTime;
    }

    public void setTnTime(String tnTime)
    {
        this.tnTime = tnTime;
    }

    public String getTopnewsId()
    {
        return topnewsId;
    }

    public void setTopnewsId(String topnewsId)
    {
        this.topnewsId = topnewsId;
    }

    public String getTnContent()
    {
        return tnContent;
    }

    public void setTnContent(String tnContent)
    {
        this.tnContent = tnContent;
    }

    public String getTnType()
    {
        return tnType;
    }

    public void setTnType(String tnType)
    {
        this.tnType = tnType;
    }

    public String getTnTitle()
    {
        return tnTitle;
    }

    public void setTnTitle(String tnTitle)
    {
        this.tnTitle = tnTitle;
    }

    public String getTnStatus()
    {
        return tnStatus;
    }

    public void setTnStatus(String tnStatus)
    {
        this.tnStatus = tnStatus;
    }

    public List<ImageObject> getImgs()
    {
        return imgs;
    }

    public void setImgs(List<ImageObject> imgs)
    {
        this.imgs = imgs;
    }

    public String getTnAbstract()
    {
        return tnAbstract;
    }

    public void setTnAbstract(String tnAbstract)
    {
        this.tnAbstract = tnAbstract;
    }
}
