/*
 * Turns a banner reply into a list of maps, each holding one banner's "link" and "pic" strings in
 * the order of the "banners" array. The framework calls onResult, and callers then read the list
 * through getBannerList.
 */
package com.sohu.auto.helper.protocol.violation_third;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannersResponse extends NewBaseJSONResponse {
	ArrayList<HashMap<String, String>> bannerList = null;

	@Override
	public void onResult(JSONObject jObject) {
		// The list is replaced before the null checks, so a null reply or a reply without
		// "banners" leaves an empty list rather than a stale one.
		bannerList = new ArrayList<HashMap<String, String>>();
		if (jObject == null) {
			return;
		}

		JSONArray jsonArray = jObject.optJSONArray("banners");
		if (jsonArray == null) {
			return;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject1 = jsonArray.optJSONObject(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// optString yields an empty string when a key is absent, so each map always has both
			// keys.
			hashMap.put("link", jsonObject1.optString("link"));
			hashMap.put("pic", jsonObject1.optString("pic"));
			bannerList.add(hashMap);
		}

	}

	/**
	 * Null until onResult has run.
	 */
	public ArrayList<HashMap<String, String>> getBannerList() {
		return bannerList;
	}

}
