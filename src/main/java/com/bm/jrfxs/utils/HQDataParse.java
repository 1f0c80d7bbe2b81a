package com.bm.jrfxs.utils;

import com.bm.jrfxs.bean.HQData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从缓存还原行情: reads back the JSON written by HQData.toJson().
 */
public class HQDataParse {

	public static HQData parseHQData(String name, String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		return new HQData(o, o.getInt("baoliu"), name);
	}
}
