/*
 * Parses the list of news channel names into a NewsTitleContent.
 */
package com.ixnovio.utils;

import com.ixnovio.bean.NewsTitleContent;
import com.ixnovio.bean.NewsTitle_Info;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsTitls_JsonUtils {

	/**
	 * {"data":[{"newsCategory":"外汇"}, ...]}. Never null: bad text gives an empty list.
	 */
	public static NewsTitleContent jsonToImage(String json) {
		List<NewsTitle_Info> list = new ArrayList<NewsTitle_Info>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				NewsTitle_Info info = new NewsTitle_Info();
				// A JSONException stops the loop but keeps the items already added: if the third
				// entry lacks newsCategory, the result holds the first two.
				info.setCategory(data.getJSONObject(i).getString("newsCategory"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new NewsTitleContent(list);
	}
}
