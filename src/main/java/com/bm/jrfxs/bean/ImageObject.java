/*
 * Holds one image's resource path string, stored and returned unchanged with no validation.
 */
package com.bm.jrfxs.bean;

/**
 * @className ImageObject.java
 * @Description 图片
 */
public class ImageObject{

    private String rsPath;

    public String getRsPath() {
        return rsPath;
    }

    public void setRsPath(String rsPath) {
        this.rsPath = rsPath;
    }
}
