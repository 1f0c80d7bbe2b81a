/*
 * Carries the quote for one instrument. It is built from a quote JSON object with every price
 * rounded to the instrument's precision and passed between components as a Parcelable. toJson
 * writes the same fields back, plus baoliu, so that a cached copy can be rebuilt. writeToParcel
 * writes in the constructor's argument order, which CREATOR reads back, and gflags is written last
 * and set after construction.
 */
package com.bm.jrfxs.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个品种的实时行情。行情接口数组中的一项为
 * {"code","newPrice","change","changePercent","open","close","high","low","time"}，
 * close 为昨收，changePercent 为百分数（1.25 即 1.25%），time 为毫秒。
 * 价格按 baoliu 取整：100 保留两位小数，10000 保留四位。
 */
public class HQData implements Parcelable {
	private double newPrice;
	private double change;
	private double changePercent;
	private String code;
	private double open;
	private double close;
	private String name;
	/**
	 * The field is spelled hight, but it is read from and written to JSON under the key "high".
	 */
	private double hight;
	private double low;
	private long time;
	private int baoliu;
	/** "new"：价格比上次缓存有变化；"no"：没变 */
	private String gflags;

	public HQData(double newPrice, double change, double changePercent, String code, double open, double close,
			String name, double hight, double low, long time, int baoliu) {
		this.newPrice = newPrice;
		this.change = change;
		this.changePercent = changePercent;
		this.code = code;
		this.open = open;
		this.close = close;
		this.name = name;
		this.hight = hight;
		this.low = low;
		this.time = time;
		this.baoliu = baoliu;
	}

	/**
	 * Missing numeric fields become 0, and a missing time also becomes 0. changePercent is always
	 * rounded to two decimals whatever baoliu is; for example, 1.2567 becomes 1.26.
	 */
	public HQData(JSONObject quote, int baoliu, String name) {
		this(round(quote.optDouble("newPrice", 0), baoliu), round(quote.optDouble("change", 0), baoliu),
				round(quote.optDouble("changePercent", 0), 100), quote.optString("code"),
				round(quote.optDouble("open", 0), baoliu), round(quote.optDouble("close", 0), baoliu), name,
				round(quote.optDouble("high", 0), baoliu), round(quote.optDouble("low", 0), baoliu),
				quote.optLong("time"), baoliu);
	}

	/**
	 * 按 baoliu 取整，例如 baoliu 为 100 时 1.23456 得 1.23。
	 */
	static double round(double value, int baoliu) {
		// A zero or negative precision returns the value unrounded, which also keeps the division
		// below from dividing by zero.
		if (baoliu <= 0) {
			return value;
		}
		// For example, with 10000 the value 1.23456 scales to about 12345.6, which Math.round
		// makes 12346, giving 1.2346.
		return Math.round(value * baoliu) / (double) baoliu;
	}

	/**
	 * 与行情接口同样的字段，另加 baoliu，供 HQDataParse 从缓存还原。
	 */
	public String toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("code", code);
			o.put("newPrice", newPrice);
			o.put("change", change);
			o.put("changePercent", changePercent);
			o.put("open", open);
			o.put("close", close);
			o.put("high", hight);
			o.put("low", low);
			o.put("time", time);
			o.put("baoliu", baoliu);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}

	public double getNewPrice() {
		return newPrice;
	}

	public double getChange() {
		return change;
	}

	public double getChangePercent() {
		return changePercent;
	}

	public String getCode() {
		return code;
	}

	public double getOpen() {
		return open;
	}

	public double getClose() {
		return close;
	}

	public String getName() {
		return name;
	}

	public double getHight() {
		return hight;
	}

	public double getLow() {
		return low;
	}

	public int getBaoliu() {
		return baoliu;
	}

	public void setGflags(String gflags) {
		this.gflags = gflags;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(newPrice);
		dest.writeDouble(change);
		dest.writeDouble(changePercent);
		dest.writeString(code);
		dest.writeDouble(open);
		dest.writeDouble(close);
		dest.writeString(name);
		dest.writeDouble(hight);
		dest.writeDouble(low);
		dest.writeLong(time);
		dest.writeInt(baoliu);
		dest.writeString(gflags);
	}

	public static final Creator<HQData> CREATOR = new Creator<HQData>() {
		@Override
		public HQData createFromParcel(Parcel in) {
			// Reads fields in exactly the order writeToParcel wrote them; reordering either side
			// would shift every later field.
			HQData data = new HQData(in.readDouble(), in.readDouble(), in.readDouble(), in.readString(),
					in.readDouble(), in.readDouble(), in.readString(), in.readDouble(), in.readDouble(),
					in.readLong(), in.readInt());
			// gflags is assigned directly because the constructor has no parameter for it.
			data.gflags = in.readString();
			return data;
		}

		@Override
		public HQData[] newArray(int size) {
			return new HQData[size];
		}
	};
}
