/*
 * Lets the parent read the city answer, then flattens its per-province lists into one list of
 * ViolationCityInfo, with STATUS as code.
 */
package com.sohu.auto.helper.net.violation;

import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.model.ViolationCityInfo;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Every city of every province the query covers, with the answer's STATUS as code.
 */
public class ViolationQueryResponse extends GetCityResponse {

	public int code;
	public ArrayList<ViolationCityInfo> data = new ArrayList<ViolationCityInfo>();

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		boolean ok = super.extractBody(bodyElement);
		code = bodyElement.optInt("STATUS", 0);
		// The order of the provinces, and of the cities within each, is kept; a missing STATUS
		// reads as 0.
		for (ArrayList<City> cities : mCitiesList) {
			for (City city : cities) {
				data.add(new ViolationCityInfo(city));
			}
		}
		return ok;
	}
}
