/*
 * Combines a user's profile data, such as identity, level and follower counts, with the fields of
 * one published opinion, so a single instance can describe an expert together with the opinion
 * being shown. It extends Person and adds only plain accessors, with no logic tying fields
 * together. All counts are strings, so callers parse them and must handle null before doing
 * arithmetic. Being Serializable without a declared serialVersionUID, its stream identity changes
 * whenever fields here are added or removed.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * @className Expert.java
 * @Description 专家
 */
@SuppressWarnings("serial")
public class Expert extends Person implements Serializable {
    /*
     * 					object
    identity					string 	   #"0" 普通投资者 "1" 专家  "2"好友
    opinionId					string        #观点ID
    isRecom					string       #"0"未推荐 "1"已推荐
    opnPublishTime					string    #观点发布时间
    expertLevel					string        # 专家 等级
    opinionNum					string   #观点数量
    questionNum					string   # 专家的问题数
    subscribeNum					string   #订阅数
    commentNum					string    #评论数
    storeNum					string  #收藏数
    postNum					string    #帖子数*/
    public static final String HAS_MARK = "0";
    /**
     * RECOMMEND matches the "1" that the block comment gives for isRecom; writing
     * RECOMMEND.equals(isRecom) returns false rather than throwing when isRecom is null.
     */
    public static final String RECOMMEND = "1";
    /**
     * subscribeStatus is stored as given; no code here derives it from subscribeNum or identity.
     */
    private String subscribeStatus; //关注状态
    /**
     * identity holds a code string. The block comment lists "0", "1" and "2", but nothing here
     * rejects other values, so readers should handle unknown codes.
     */
    private String identity;//"0" 普通投资者 "1" 专家  "2"好友
    private String isRecom;//是否推荐
    private String userIcon;//用户头像
    private String expertLevel;//专家等级
    private String postNum;//帖子数
    private String opinionNum;//观点数
    private String questionNum;//问答数
    private String subscribeNum;//订阅人数
    private String storeNum;//喜欢数
    private String commentNum; // 评论数
    /**
     * From here on the fields describe an opinion rather than the user. They are filled
     * independently, so an instance may carry profile data with these left null.
     */
    private String opinionTag;
    private String opnPvtContent;
    private String usersId;

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIsRecom() {
        return isRecom;
    }

    public void setIsRecom(String isRecom) {
        this.isRecom = isRecom;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getExpertLevel() {
        return expertLevel;
    }

    public void setExpertLevel(String expertLevel) {
        this.expertLevel = expertLevel;
    }

    public String getPostNum() {
        return postNum;
    }

    public void setPostNum(String postNum) {
        this.postNum = postNum;
    }

    public String getOpinionNum() {
        return opinionNum;
    }

    public void setOpinionNum(String opinionNum) {
        this.opinionNum = opinionNum;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(String storeNum) {
        this.storeNum = storeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getOpinionTag() {
        return opinionTag;
    }

    public void setOpinionTag(String opinionTag) {
        this.opinionTag = opinionTag;
    }

    public String getOpnPvtContent() {
        return opnPvtContent;
    }

    public void setOpnPvtContent(String opnPvtContent) {
        this.opnPvtContent = opnPvtContent;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    /**
     * The type and nickName fields used here are declared below the accessors; Java allows any
     * declaration order within a class body.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String type;
    // 昵称
    private String nickName;

    /**
     * likesNum and storeNum are separate counts, and neither is derived from the other.
     */
    private String likesNum;
    // 专家图片
    private String expertImg;
    private String opnPubContent;
    private String opnPublishTime;
    /**
     * opinionId names the opinion whose title, content and publish time the nearby fields hold;
     * nothing here checks that these values belong together.
     */
    private String opinionId;

    private String opnTitle;

    public String getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(String likesNum) {
        this.likesNum = likesNum;
    }

    public String getExpertImg() {
        return expertImg;
    }

    public void setExpertImg(String expertImg) {
        this.expertImg = expertImg;
    }

    public String getOpnPubContent() {
        return opnPubContent;
    }

    public void setOpnPubContent(String opnPubContent) {
        this.opnPubContent = opnPubContent;
    }

    public String getOpnPublishTime() {
        return opnPublishTime;
    }

    public void setOpnPublishTime(String opnPublishTime) {
        this.opnPublishTime = opnPublishTime;
    }

    public String getOpinionId() {
        return opinionId;
    }

    public void setOpinionId(String opinionId) {
        this.opinionId = opinionId;
    }

    public String getOpnTitle() {
        return opnTitle;
    }

    public void setOpnTitle(String opnTitle) {
        this.opnTitle = opnTitle;
    }
}
