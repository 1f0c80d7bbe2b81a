package com.bm.jrfxs.bean;

import org.json.JSONObject;

/**
 * K 线的一根：历史接口数组中的一项 {"open","high","low","close","time"}（time 为毫秒），
 * 价格按 baoliu 取整；label 为品种名称。
 */
public class HistoryK {
	protected double open;
	protected double high;
	protected double low;
	protected double close;
	private long time;
	protected String label;

	/** For OHLCEntity, the chart's candle, which is filled through its setters. */
	protected HistoryK() {
	}

	public HistoryK(JSONObject bar, int baoliu, String name) {
		open = HQData.round(bar.optDouble("open", 0), baoliu);
		high = HQData.round(bar.optDouble("high", 0), baoliu);
		low = HQData.round(bar.optDouble("low", 0), baoliu);
		close = HQData.round(bar.optDouble("close", 0), baoliu);
		time = bar.optLong("time");
		label = name;
	}

	public double getOpen() {
		return open;
	}

	public double getHigh() {
		return high;
	}

	public double getLow() {
		return low;
	}

	public double getClose() {
		return close;
	}

	public long getTime() {
		return time;
	}

	public String getLabel() {
		return label;
	}
}
