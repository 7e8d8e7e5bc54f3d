package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.modules.home.violate.net.ViolateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ends the query of one city of a car of {@link ViolationMainActivity}: the city's records are
 * kept with those of its cities done before, and the next city is queried (past the last
 * one the car is done, step 39). A failure shows its message and ends the car's query.
 */
class ViolateCallbackImpl implements ViolateCallback {
	private final ViolationMainActivity activity;

	ViolateCallbackImpl(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchSucceed(List<Peccancy> peccancies, Car car, String cityCode, int cityCodeIndex) {
		CarInfo info = (CarInfo) car;
		ArrayList<ViolationRecord> records = new ArrayList<ViolationRecord>();
		if (peccancies != null) {
			for (Peccancy p : peccancies) {
				records.add(new ViolationRecord(p));
			}
		}
		// the next city's query starts with the car's records cleared: the cities done are kept
		HashMap<String, ArrayList> done = new HashMap<String, ArrayList>(info.violationMap);
		done.put(cityCode, records);
		activity.pullListView.onRefreshComplete();
		activity.queryViolation(info, cityCodeIndex + 1);
		info.violationMap.putAll(done);
	}

	@Override
	public void onSearchFails(Car car, String cityCode, String errorMessage, String errorCode, int cityCodeIndex) {
		activity.pullListView.onRefreshComplete();
		((CarInfo) car).queryState = -1;
		activity.handler.sendMessage(activity.handler.obtainMessage(13, errorMessage));
		activity.handler.sendMessage(activity.handler.obtainMessage(39, car));
	}
}
