package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.modules.home.violate.net.ViolateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the query of one city of one car of {@link ViolateMainActivityNotUse}'s round: the city's
 * records are kept (a failure is told, 13), the cursor moves to the next city or car (a car whose
 * cities are all done is done, 39), and the next query starts.
 */
class ViolateQueryCallback implements ViolateCallback {
	private final ViolateMainActivityNotUse activity;

	ViolateQueryCallback(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchSucceed(List<Peccancy> peccancies, Car car, String cityCode, int cityCodeIndex) {
		ArrayList<ViolationRecord> records = new ArrayList<ViolationRecord>();
		if (peccancies != null) {
			for (Peccancy p : peccancies) {
				records.add(new ViolationRecord(p));
			}
		}
		((CarInfo) car).violations.put(cityCode, records);
		next((CarInfo) car);
	}

	@Override
	public void onSearchFails(Car car, String cityCode, String errorMessage, String errorCode, int cityCodeIndex) {
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(13, errorMessage));
		next((CarInfo) car);
	}

	private void next(CarInfo car) {
		activity.queryViolationIndex++;
		if (activity.queryViolationIndex >= activity.violationCount) {
			car.queryState = 1;
			activity.queryCarIndex++;
			activity.queryViolationIndex = 0;
			activity.uiHandler.sendEmptyMessage(39);
		}
		activity.queryNextViolation();
	}
}
