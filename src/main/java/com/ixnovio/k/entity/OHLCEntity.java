package com.ixnovio.k.entity;

import com.bm.jrfxs.bean.HistoryK;

/**
 * One candle of the K-line charts: the HistoryK values (symbol is its label) plus the day label
 * "yyyy-MM-dd" that the chart writes under it.
 */
public class OHLCEntity extends HistoryK {

	private String date;

	public void setOpen(double open) {
		this.open = open;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public void setClose(double close) {
		this.close = close;
	}

	public void setSymbol(String symbol) {
		this.label = symbol;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
