/*
 * A plain holder for one banner ad: an image path and an href, each with a getter and a setter.
 */
package com.bm.jrfxs.bean;

/**
 * 广告（banner）
 */
public class Advertise {
	private String adPath;
	private String adHref;

	public String getAdPath() {
		return adPath;
	}

	public void setAdPath(String adPath) {
		this.adPath = adPath;
	}

	public String getAdHref() {
		return adHref;
	}

	public void setAdHref(String adHref) {
		this.adHref = adHref;
	}
}
