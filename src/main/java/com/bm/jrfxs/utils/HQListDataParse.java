package com.bm.jrfxs.utils;

import com.bm.jrfxs.bean.HQData;
import com.bm.jrfxs.bean.HQentity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 解析缓存的行情数组: matches the saved quote array to the instruments in order, as the live
 * response is matched. An instrument whose code is not next in the array gets a zero row (with
 * its code and name), and so does every instrument after the end of the array.
 */
public class HQListDataParse {

	/** Key "hqlist": an ArrayList of HQData, one per item, in the items' order. */
	public static HashMap<String, Object> parseHQData(String json, ArrayList<HQentity> items) throws JSONException {
		JSONArray array = new JSONArray(json);
		ArrayList<HQData> list = new ArrayList<HQData>();
		int j = 0;
		for (int i = 0; i < array.length() && j < items.size(); j++) {
			HQentity item = items.get(j);
			JSONObject quote = array.optJSONObject(i);
			if (quote != null && quote.optString("code").equals(item.getCode())) {
				list.add(new HQData(quote, item.getBaoliu(), item.getName()));
				i++;
			} else {
				list.add(zero(item));
			}
		}
		for (; j < items.size(); j++) {
			list.add(zero(items.get(j)));
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("hqlist", list);
		return map;
	}

	private static HQData zero(HQentity item) {
		return new HQData(0, 0, 0, item.getCode(), 0, 0, item.getName(), 0, 0, 0, item.getBaoliu());
	}
}
