package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.protocol.violation.ViolationResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The garage's violations came for {@link ViolationActivity}: each car's records are kept by
 * city, the answer is kept as the cached one, and the city shown is listed (step 10).
 */
class QuerySuccessListener implements ResponseListener<ViolationResponse> {
	private final ViolationActivity activity;

	QuerySuccessListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ViolationResponse response) {
		for (CarInfo car : activity.AppState.cars) {
			HashMap<String, ArrayList<ViolationRecord>> byCity = new HashMap<String, ArrayList<ViolationRecord>>();
			for (ViolationRecord r : response.records) {
				if (r.carId != null && r.carId.equals(car.id)) {
					if (!byCity.containsKey(r.cityCode)) {
						byCity.put(r.cityCode, new ArrayList<ViolationRecord>());
					}
					byCity.get(r.cityCode).add(r);
				}
			}
			car.violationMap.clear();
			car.violationMap.putAll(byCity);
		}
		activity.AppState.cachedViolations = response.records;
		activity.handler.sendEmptyMessage(10);
	}
}
