/*
 * Serializable record of one score change, holding five Strings: its source, the change amount,
 * the time, its own record id and the user's id.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

public class MyIntegral implements Serializable
{
    private String srSrouce;
    private String srChange;
    private String srTime;
    private String scoreRecordId;
    private String usersId;

    /**
     * Leaves every field null; values then arrive only through the setters.
     */
    public MyIntegral()
    {

    }

    /**
     * Argument order differs from field order: time comes first, then srSrouce and srChange, so
     * positional calls must follow this signature rather than the field list.
     */
    public MyIntegral(String srTime, String srSrouce, String srChange, String scoreRecordId, String usersId)
    {
        this.srTime = srTime;
        this.srSrouce = srSrouce;
        this.srChange = srChange;
        this.scoreRecordId = scoreRecordId;
        this.usersId = usersId;
    }


    public String getSrSrouce()
    {
        return srSrouce;
    }

    public void setSrSrouce(String srSrouce)
    {
        this.srSrouce = srSrouce;
    }

    public String getSrChange()
    {
        return srChange;
    }

    public void setSrChange(String srChange)
    {
        this.srChange = srChange;
    }

    public String getSrTime()
    {
        return srTime;
    }

    public void setSrTime(String srTime)
    {
        this.srTime = srTime;
    }

    public String getScoreRecordId()
    {
        return scoreRecordId;
    }

    public void setScoreRecordId(String scoreRecordId)
    {
        this.scoreRecordId = scoreRecordId;
    }

    public String getUsersId()
    {
        return usersId;
    }

    public void setUsersId(String usersId)
    {
        this.usersId = usersId;
    }
}
