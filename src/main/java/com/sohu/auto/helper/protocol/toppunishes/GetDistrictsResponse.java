/*
 * Fills mDistricts with one District per object in the district array, each holding its name and
 * value, or null where a field is missing.
 */
package com.sohu.auto.helper.protocol.toppunishes;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.District;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDistrictsResponse extends BaseJSONRsponse {

	public List<District> mDistricts = new ArrayList<District>();

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONArray districtJsonArray = bodyElement.optJSONArray("district");
		
		if (districtJsonArray != null) {
			for (int i = 0; i < districtJsonArray.length(); i++) {
				JSONObject itemJsonObject = districtJsonArray.optJSONObject(i);
				// Entries that are not JSON objects are skipped, and a missing array leaves the
				// list empty while still returning true.
				if (itemJsonObject != null) {
					District tempDistrict = new District();
					tempDistrict.name = itemJsonObject.optString("name", null);
					tempDistrict.value = itemJsonObject.optString("value", null);
					mDistricts.add(tempDistrict);
				}
			}
		}
		return true;
	}

}
