/*
 * Holds the identity code and two message strings for a home-screen tip, set and read through
 * plain accessors with no logic between them.
 */
package com.bm.jrfxs.bean;

public class HomeTip {
    private String identity;
    private String expertMsg;
    private String moreMsg;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getExpertMsg() {
        return expertMsg;
    }

    public void setExpertMsg(String expertMsg) {
        this.expertMsg = expertMsg;
    }

    public String getMoreMsg() {
        return moreMsg;
    }

    public void setMoreMsg(String moreMsg) {
        this.moreMsg = moreMsg;
    }

}
