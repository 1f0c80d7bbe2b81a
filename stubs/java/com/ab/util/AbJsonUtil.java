// Stand-in for AndBase's AbJsonUtil: written from this app's call sites.
package com.ab.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON over Gson. */
public class AbJsonUtil {

	private static final Gson GSON = new Gson();

	/** The object read from json, or null when json is not valid for the class. */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String toJson(Object src) {
		return GSON.toJson(src);
	}
}
