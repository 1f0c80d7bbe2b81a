package com.bm.jrfxs.bean;

/**
 * Tip
 * 
 */

public class Tip {
	public Tip() {
		super();
	}

	/**
	 * Public fields with no accessors; all start as null.
	 */
	public String id; // 收益明细Id
	public String title; // 收益标题
	public String time; // 时间
	public String state; // 状态
}
