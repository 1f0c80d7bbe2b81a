/*
 * Wraps a single resource path string for an image, stored and returned unchanged; it is
 * Serializable without a declared serialVersionUID.
 */
package com.bm.jrfxs.bean;

import java.io.Serializable;

/**
 * @className ImageData.java
 * @Description 美图
 */
@SuppressWarnings("serial")
public class ImageData implements Serializable {
    // 资源路径
    private String rsPath;

    public String getRsPath() {
        return rsPath;
    }

    public void setRsPath(String rsPath) {
        this.rsPath = rsPath;
    }

}
