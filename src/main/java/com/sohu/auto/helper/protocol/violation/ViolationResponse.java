/*
 * Reads the VIOLATIONS array into records, one ViolationRecord per element with every field taken
 * as a string; a body without the array fails the parse, while an empty array succeeds with no
 * records.
 */
package com.sohu.auto.helper.protocol.violation;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.model.ViolationRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The garage's violations (VIOLATIONS), each with the car and the city it belongs to. */
public class ViolationResponse extends BaseJSONRsponse {
	public List<ViolationRecord> records = new ArrayList<ViolationRecord>();

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONArray array = bodyElement.optJSONArray("VIOLATIONS");
		if (array == null) {
			return false;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			ViolationRecord r = new ViolationRecord();
			// optString gives an empty string for any missing key, so absent fields come out as ""
			// rather than null.
			r.carId = o.optString("carId");
			r.cityCode = o.optString("cityCode");
			r.datestr = o.optString("datestr");
			r.area = o.optString("area");
			r.content = o.optString("content");
			r.deductScore = o.optString("deductScore");
			r.penalty = o.optString("penalty");
			r.status = o.optString("status");
			records.add(new ViolationRecord(r));
		}
		return true;
	}
}
