/*
 * Serializable description of one stored image resource: id, name, path, status, last update time
 * and user, plus a relation type and id. It is the element type of Opinion's private image list.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

public class PriImg implements Serializable
{

    /**
     * All eight fields start null and change only through their setters. rsPath is returned
     * exactly as set, with no check that it is present or well formed, so callers must handle
     * null.
     */
    private String resourceId;
    private String rsUpdateTime;
    private String rsUpdateUser;
    private String rsStatus;
    private String rsName;
    private String rsPath;

    /**
     * relType and relId are plain Strings with no link to any object, so the relation is only as
     * valid as the values set.
     */
    private String relType;
    private String relId;

    public String getRsPath()
    {
        return rsPath;
    }

    public void setRsPath(String rsPath)
    {
        this.rsPath = rsPath;
    }

    public String getRsUpdateTime()
    {
        return rsUpdateTime;
    }

    public void setRsUpdateTime(String rsUpdateTime)
    {
        this.rsUpdateTime = rsUpdateTime;
    }

    public String getRsUpdateUser()
    {
        return rsUpdateUser;
    }

    public void setRsUpdateUser(String rsUpdateUser)
    {
        this.rsUpdateUser = rsUpdateUser;
    }

    public String getRelType()
    {
        return relType;
    }

    public void setRelType(String relType)
    {
        this.relType = relType;
    }

    public String getRelId()
    {
        return relId;
    }

    public void setRelId(String relId)
    {
        this.relId = relId;
    }


    public String getRsStatus()
    {
        return rsStatus;
    }

    public void setRsStatus(String rsStatus)
    {
        this.rsStatus = rsStatus;
    }

    public String getRsName()
    {
        return rsName;

    }

    public void setRsName(String rsName)
    {
        this.rsName = rsName;
    }

    public String getResourceId()
    {
        return resourceId;
    }

    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }
}
