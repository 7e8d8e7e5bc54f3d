/*
 * Builds the recommendation answer from a JSON string: the top-level code and msg, then one
 * Recommend for each object in the data array, kept in order.
 */
package com.sohu.auto.helper.net.recommend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The recommended apps: the answer's code (0 when it holds a list) and its entries. */
public class RecommendResponse {

	/** One recommended app. */
	public static class Recommend {
		public String name;
		public String desc;
		public String icon;
		public String url;
	}

	/**
	 * Stays -1 until parsed, and also when the answer has no code.
	 */
	public int code = -1;
	public String msg;
	public List<Recommend> data;

	public static RecommendResponse parse(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		RecommendResponse r = new RecommendResponse();
		r.code = o.optInt("code", -1);
		r.msg = o.optString("msg");
		JSONArray list = o.optJSONArray("data");
		// Without a data array, data stays null rather than empty; an item that is not an object
		// throws JSONException.
		if (list != null) {
			r.data = new ArrayList<>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Recommend rec = new Recommend();
				rec.name = item.optString("name");
				rec.desc = item.optString("desc");
				rec.icon = item.optString("icon");
				rec.url = item.optString("url");
				r.data.add(rec);
			}
		}
		return r;
	}
}
