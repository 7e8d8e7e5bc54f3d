/*
 * One object serves both the network and the cache query interfaces. Both success paths go through
 * keep, and both failure paths pass their message and code to onQueryFailed. keep replaces only
 * the list for the given city in the car's violationMap and leaves the other cities as they were.
 * It then sends step 10 so the activity redraws from its handler.
 */
package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.modules.home.violate.cache.ViolationCallback;
import com.sohu.auto.helper.modules.home.violate.net.ViolateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends a violation query of {@link ViolationActivity}, from the server or the cache: the records
 * are kept in the car's list for the city and shown (10); a failure goes to onQueryFailed.
 */
class RecordsQueryCallback implements ViolateCallback, ViolationCallback {
	private final ViolationActivity activity;

	RecordsQueryCallback(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchSucceed(List<Peccancy> peccancies, Car car, String cityCode, int cityCodeIndex) {
		keep(peccancies, car, cityCode);
	}

	@Override
	public void onSearchFails(Car car, String cityCode, String errorMessage, String errorCode, int cityCodeIndex) {
		activity.onQueryFailed(errorMessage, errorCode);
	}

	@Override
	public void onSearchCacheSucceed(List<Peccancy> peccancies, Car car, String cityCode) {
		keep(peccancies, car, cityCode);
	}

	@Override
	public void onSearchCacheFails(Car car, String errorString, String type, String cityCode) {
		activity.onQueryFailed(errorString, type);
	}

	/**
	 * Peccancies that are already ViolationRecords are reused as they are, and the others are
	 * wrapped. A null list stores an empty list, so the city reads as queried with no records
	 * rather than as absent.
	 */
	private void keep(List<Peccancy> peccancies, Car car, String cityCode) {
		ArrayList<ViolationRecord> records = new ArrayList<ViolationRecord>();
		if (peccancies != null) {
			for (Peccancy p : peccancies) {
				records.add(p instanceof ViolationRecord ? (ViolationRecord) p : new ViolationRecord(p));
			}
		}
		((CarInfo) car).violationMap.put(cityCode, records);
		// The step is sent only after the map holds the new records, so the handler draws them.
		activity.handler.sendEmptyMessage(10);
	}
}
