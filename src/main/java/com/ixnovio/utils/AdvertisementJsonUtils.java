package com.ixnovio.utils;

import com.ixnovio.bean.ImageContent;
import com.ixnovio.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementJsonUtils {

	/**
	 * {"data":[{"newTopImg","newsTitle","newsId"}]}; a missing or null newTopImg stays null (the
	 * banner then shows its placeholder). Never null: bad text gives an empty list.
	 */
	public static ImageContent jsonToImage(String json) {
		List<ImageItem> list = new ArrayList<ImageItem>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				list.add(new ImageItem(o.isNull("newTopImg") ? null : o.getString("newTopImg"),
						o.getString("newsTitle"), o.getString("newsId")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ImageContent(list);
	}
}
