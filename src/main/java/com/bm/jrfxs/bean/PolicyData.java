/*
 * Plain pair of Strings, kind and pdRange, with the same shape as PolicyKind but a distinct type.
 */
package com.bm.jrfxs.bean;

/**
 *应对策略
 */

public class PolicyData {
    private String kind;
    private String pdRange;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPdRange() {
        return pdRange;
    }

    public void setPdRange(String pdRange) {
        this.pdRange = pdRange;
    }
}
