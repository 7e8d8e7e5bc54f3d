package com.sohu.auto.helper.modules.individualManageModule;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.modules.home.violate.callback.ViolationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One city's violations of a car arrived (from the server or the cache): they are kept with the
 * car under the city's code. A failed query keeps what the car had.
 */
class ViolationResultCallback implements ViolationCallback {

	ViolationResultCallback(IndividualManageMainActivity activity) {
	}

	@Override
	public void onSearchSucceed(List<Peccancy> peccancies, Car car, String cityCode, int cityCodeIndex) {
		if (car instanceof CarInfo) {
			((CarInfo) car).violations.put(cityCode, new ArrayList<Peccancy>(peccancies));
		}
	}

	@Override
	public void onSearchFails(Car car, String cityCode, String errorMessage, String errorCode, int cityCodeIndex) {
	}

	@Override
	public void onSearchCacheSucceed(List<Peccancy> peccancys, Car car, String cityCode) {
		onSearchSucceed(peccancys, car, cityCode, -1);
	}

	@Override
	public void onSearchCacheFails(Car car, String errorString, String type, String cityCode) {
	}
}
