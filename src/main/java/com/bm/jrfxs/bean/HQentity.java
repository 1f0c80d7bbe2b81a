/*
 * Holds one quote instrument. Its name, code and rounding precision are fixed at construction;
 * isCheck is the only mutable field and starts as false.
 */
package com.bm.jrfxs.bean;

/**
 * 行情品种：名称、行情代码、保留精度（100 为两位小数，10000 为四位），以及自选页的勾选状态。
 */
public class HQentity {
	private String name;
	private String code;
	private int baoliu;
	private boolean isCheck;

	public HQentity(String name, String code, int baoliu) {
		this.name = name;
		this.code = code;
		this.baoliu = baoliu;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public int getBaoliu() {
		return baoliu;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
