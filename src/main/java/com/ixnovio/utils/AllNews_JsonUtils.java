package com.ixnovio.utils;

import com.ixnovio.bean.AllNewsContent;
import com.ixnovio.bean.AllNews_Info;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllNews_JsonUtils {

	/**
	 * {"data":[{"newsId","newsTitle","newsAbstract","editorName","newsView","updatetime","newsThumbnail"}]}.
	 * Never null: text that is not this JSON gives an empty list, and an item missing a key ends
	 * the list before it.
	 */
	public static AllNewsContent jsonToNews(String json) {
		List<AllNews_Info> list = new ArrayList<AllNews_Info>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				list.add(new AllNews_Info(o.getString("newsTitle"), o.getString("newsAbstract"),
						o.getString("updatetime"), o.getString("newsThumbnail"), o.getString("editorName"),
						o.getString("newsView"), o.getString("newsId")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new AllNewsContent(list);
	}
}
