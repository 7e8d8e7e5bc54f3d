package com.sohu.auto.helper.modules.home.violate;

import android.content.Context;

import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.modules.home.violate.cache.INewSearchViolateCacheDB;
import com.sohu.auto.helper.modules.home.violate.net.INewSearchViolate;

/**
 * The older screens' name for the violation queries of {@link ViolateInterface}: a car's violations
 * in one of its cities, from the server or from the cache.
 */
public class ViolateQueryHelper extends ViolateInterface {

	public ViolateQueryHelper(Context context) {
		super(context);
	}

	/** Queries the server for the car's violations in its city at cityIndex. */
	public void query(CarInfo car, int cityIndex, INewSearchViolate callback) {
		query("true", car, cityIndex, callback, null);
	}

	public void query(String isCache, CarInfo car, int cityIndex, INewSearchViolate callback, CustomWaitDialog dialog) {
		asyncPeccancyNetwork(isCache, withCities(car), cityIndex, callback, dialog);
	}

	/** Reads the car's violations in its city at cityIndex from the cache. */
	public void loadCache(CarInfo car, int cityIndex, INewSearchViolateCacheDB callback) {
		asyncPeccancyCacheDB(withCities(car), cityIndex, callback);
	}

	private static CarInfo withCities(CarInfo car) {
		if (car.cityCode == null) {
			car.cityCode = car.cityCodes;
		}
		return car;
	}
}
