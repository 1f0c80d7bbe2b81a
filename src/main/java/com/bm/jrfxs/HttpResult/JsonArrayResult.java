/*
 * Extends Result with a raw org.json JSONArray payload, stored in data but exposed as
 * getJsonArray.
 */
package com.bm.jrfxs.HttpResult;

import org.json.JSONArray;

public class JsonArrayResult extends Result {

	private JSONArray data;

	public JSONArray getJsonArray() {
		return data;
	}

	public void setJsonArray(JSONArray data) {
		this.data = data;
	}

}
