/*
 * Plain holder for one real-time quote: its symbol, price and change. All three are kept as
 * strings with getters and setters.
 */
package com.ixnovio.entity;

/**
 * 实体类 实时行情所有参数
 * 
 */
public class RealTimeEntity {

	private String SYMBOL;
	private String PRICE;
	private String CHANGE;

	public String getSYMBOL() {
		return SYMBOL;
	}

	public void setSYMBOL(String sYMBOL) {
		SYMBOL = sYMBOL;
	}

	public String getPRICE() {
		return PRICE;
	}

	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}

	public String getCHANGE() {
		return CHANGE;
	}

	public void setCHANGE(String cHANGE) {
		CHANGE = cHANGE;
	}

}
