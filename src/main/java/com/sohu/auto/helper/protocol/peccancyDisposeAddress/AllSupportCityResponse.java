/*
 * Collects each element of the reply's "result" array as a supported city code, but only when
 * getStatus() is 0.
 */
package com.sohu.auto.helper.protocol.peccancyDisposeAddress;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSupportCityResponse extends NewBaseJSONResponse {

	/**
	 * Null until a reply with status 0 is parsed, so callers must handle null.
	 */
	private ArrayList<String> supportCityCode;

	@Override
	public void onResult(JSONObject jObject) {
		if (jObject != null) {
			if (getStatus() == 0) {
				supportCityCode = new ArrayList<String>();
				try {
					// getJSONArray throws when "result" is missing or is not an array. The list
					// was already created above, so it stays empty rather than null.
					JSONArray jsonArray = jObject.getJSONArray("result");
					analyzeArrayJson(jsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void analyzeArrayJson(JSONArray jsonArray) throws JSONException {
		supportCityCode.clear();
		if (jsonArray == null || jsonArray.length() == 0) {
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				String str = jsonArray.getString(i);
				// Elements are added in array order, and duplicates are kept.
				supportCityCode.add(str);
			}
		}
	}

	public ArrayList<String> getSupportCityCode() {
		return supportCityCode;
	}

}
