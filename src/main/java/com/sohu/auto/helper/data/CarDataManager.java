package com.sohu.auto.helper.data;

import android.content.Context;

import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

/** The user's cars as the older views read them: the cars of {@link AppState}. */
public class CarDataManager {

	private static CarDataManager sInstance;

	public static synchronized CarDataManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CarDataManager();
		}
		return sInstance;
	}

	/** The violation records of every car, city after city. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getViolations() {
		List all = new ArrayList();
		for (CarInfo car : AppState.getInstance().cars) {
			for (ArrayList records : car.violations.values()) {
				if (records != null) {
					all.addAll(records);
				}
			}
		}
		return all;
	}
}
