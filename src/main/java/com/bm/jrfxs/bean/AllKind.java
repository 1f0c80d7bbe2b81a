/*
 * A holder for one kind category: its id, its name and its list of Kind entries.
 */
package com.bm.jrfxs.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 品种分类（品种管理页的一个标签）
 */
public class AllKind {
	private String cid;
	private String cname;
	/**
	 * This starts as an empty list, so getKinds returns null only after setKinds has been given
	 * null.
	 */
	private List<Kind> kinds = new ArrayList<Kind>();

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public List<Kind> getKinds() {
		return kinds;
	}

	public void setKinds(List<Kind> kinds) {
		this.kinds = kinds;
	}
}
