/*
 * Holds one question with its metadata, attached images and comment replies, built by callers
 * through setters and read back through getters. The lists are assigned directly, so changes a
 * caller later makes to a list it passed in also show through the getter.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @className Faq.java
 */
@SuppressWarnings("serial")
public class Faq implements Serializable {
    private String questionid;
    private String qstitle;
    /**
     * qsexpertid and usersId are separate ids, each stored as given.
     */
    private String qsexpertid;
    private String qscontent;
    private String nickName;
    private String usersId;
    /**
     * qsstatus is a status code kept as text, and no values are checked here.
     */
    private String qsstatus;
    private String tagStr;
    private String qsPublishTime;
    /**
     * commentReplyMap is a String that is independent of commentReplyList; setting one leaves the
     * other unchanged.
     */
    private String commentReplyMap;
    /**
     * imgs and commentReplyList stay null until set, so callers that iterate over them must check
     * for null rather than expect an empty list.
     */
    private List<ImageObject> imgs;
    private List<Comment> commentReplyList;

    public String getUsersId() {
        return usersId;
    }

    /**
     * actionStatus and score are declared between the accessors; where a field is declared in the
     * class body does not affect access to it.
     */
    private Status actionStatus;

    public String getScore() {
        return score;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    private String score;

    public Status getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(Status actionStatus) {
        this.actionStatus = actionStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCommentReplyMap() {
        return commentReplyMap;
    }

    public void setCommentReplyMap(String commentReplyMap) {
        this.commentReplyMap = commentReplyMap;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public String getQsPublishTime() {
        return qsPublishTime;
    }

    public void setQsPublishTime(String qsPublishTime) {
        this.qsPublishTime = qsPublishTime;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQstitle() {
        return qstitle;
    }

    public void setQstitle(String qstitle) {
        this.qstitle = qstitle;
    }

    public String getQsexpertid() {
        return qsexpertid;
    }

    public void setQsexpertid(String qsexpertid) {
        this.qsexpertid = qsexpertid;
    }

    public String getQscontent() {
        return qscontent;
    }

    public void setQscontent(String qscontent) {
        this.qscontent = qscontent;
    }

    public String getQsstatus() {
        return qsstatus;
    }

    public void setQsstatus(String qsstatus) {
        this.qsstatus = qsstatus;
    }

    public List<Comment> getCommentReplyList() {
        return commentReplyList;
    }

    public void setCommentReplyList(List<Comment> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }

    public List<ImageObject> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageObject> imgs) {
        this.imgs = imgs;
    }

}
