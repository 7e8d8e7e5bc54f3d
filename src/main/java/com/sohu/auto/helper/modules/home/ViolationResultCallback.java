/*
 * Ends one city's violation query for a car of NewHelperActivity, whether the result came from the
 * server or from the cache. Both success callbacks go through keep, which stores the city's
 * records on the car and posts message 5 so the car list redraws. Both failure callbacks post
 * message 13 with the error text. The car is cast to CarInfo, so callers must pass a CarInfo, and
 * cityCodeIndex, errorCode and type are not read.
 */
package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.modules.home.violate.callback.ViolationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the query of one city of a car of {@link NewHelperActivity} (server or cache): the city's
 * records are kept and the car list shows them (5); a failure shows its message (13).
 */
class ViolationResultCallback implements ViolationCallback {
	private final NewHelperActivity activity;

	ViolationResultCallback(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchSucceed(List<Peccancy> peccancies, Car car, String cityCode, int cityCodeIndex) {
		keep(peccancies, car, cityCode);
	}

	@Override
	public void onSearchFails(Car car, String cityCode, String errorMessage, String errorCode, int cityCodeIndex) {
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(13, errorMessage));
	}

	@Override
	public void onSearchCacheSucceed(List<Peccancy> peccancies, Car car, String cityCode) {
		keep(peccancies, car, cityCode);
	}

	@Override
	public void onSearchCacheFails(Car car, String errorString, String type, String cityCode) {
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(13, errorString));
	}

	/**
	 * A null peccancy list stores an empty list, so the city counts as queried with no violations.
	 * The put replaces any earlier list kept for that city code.
	 */
	private void keep(List<Peccancy> peccancies, Car car, String cityCode) {
		ArrayList<ViolationRecord> records = new ArrayList<ViolationRecord>();
		if (peccancies != null) {
			for (Peccancy p : peccancies) {
				records.add(new ViolationRecord(p));
			}
		}
		((CarInfo) car).violationMap.put(cityCode, records);
		// Posted only after the map is updated, so the redraw reads the new records.
		activity.uiHandler.sendEmptyMessage(5);
	}
}
