/*
 * Groups PolicyKind lists under String keys alongside one summary image. The getter returns the
 * stored map itself, so edits made through it change this object.
 */
package com.bm.jrfxs.bean;

import java.util.List;
import java.util.Map;

public class PolicySummary {

    private String summaryImg;
    private Map<String, List<PolicyKind>> kinds;

    public String getSummaryImg() {
        return summaryImg;
    }

    public void setSummaryImg(String summaryImg) {
        this.summaryImg = summaryImg;
    }

    public Map<String, List<PolicyKind>> getKinds() {
        return kinds;
    }

    public void setKinds(Map<String, List<PolicyKind>> kinds) {
        this.kinds = kinds;
    }
}
