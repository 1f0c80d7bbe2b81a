/*
 * Plain pair of Strings, kind and pdRange, whose lists form the map values inside PolicySummary.
 */
package com.bm.jrfxs.bean;

/**
 *应对策略
 */

public class PolicyKind {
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
