/*
 * Holds one customer-service contact record as text fields, set and read through plain accessors
 * with no validation. As a Serializable class without a declared serialVersionUID, its stream
 * identity follows its field layout, so changing the fields stops earlier serialized copies from
 * being read.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * @className CustomService.java
 * @Description 客服
 */
@SuppressWarnings("serial")
public class CustomService implements Serializable {
    private String csId;
    private String csNickName;
    private String csIcon;
    private String csComment;
    private String csQq;
    private String updateUser;
    /**
     * csPhone and csQq are kept as strings, which preserves leading zeros and formatting that a
     * numeric type would lose.
     */
    private String csPhone;
    /**
     * updateTime and updateUser are only stored; nothing sets them when other fields change.
     */
    private String updateTime;

    public String getCsId() {
        return csId;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }

    public String getCsNickName() {
        return csNickName;
    }

    public void setCsNickName(String csNickName) {
        this.csNickName = csNickName;
    }

    public String getCsIcon() {
        return csIcon;
    }

    public void setCsIcon(String csIcon) {
        this.csIcon = csIcon;
    }

    public String getCsComment() {
        return csComment;
    }

    public void setCsComment(String csComment) {
        this.csComment = csComment;
    }

    public String getCsQq() {
        return csQq;
    }

    public void setCsQq(String csQq) {
        this.csQq = csQq;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getCsPhone() {
        return csPhone;
    }

    public void setCsPhone(String csPhone) {
        this.csPhone = csPhone;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
