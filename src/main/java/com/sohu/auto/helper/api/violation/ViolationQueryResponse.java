/*
 * Parses the body of a city restriction answer into one DayLimit for each item of its LIST array,
 * and returns false when the body has no LIST.
 */
package com.sohu.auto.helper.api.violation;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.base.AppState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The days of a city's restrictions (LIST): date, week-day code, the plate numbers and the rule. */
public class ViolationQueryResponse extends BaseJSONRsponse {
	/**
	 * Filled by extractBody in LIST order; it stays empty until then.
	 */
	public List<AppState.DayLimit> limits = new ArrayList<AppState.DayLimit>();

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONArray list = bodyElement.optJSONArray("LIST");
		// A body without a LIST array counts as not parsed, while an empty LIST succeeds and
		// yields no days.
		if (list == null) {
			return false;
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			AppState.DayLimit limit = new AppState.DayLimit();
			// optString gives an empty string, not null, for a key the item lacks.
			limit.date = o.optString("date");
			limit.dayCode = o.optString("dayCode");
			limit.numbers = o.optString("numbers");
			limit.rule = o.optString("rule");
			limits.add(limit);
		}
		return true;
	}
}
