/*
 * Queries violations for one car across its city codes in order, with one request in flight at a
 * time. Each callback moves the search on to the next index. start sets queryStatus to 1 and
 * begins at index 0. Any of these ends the search: the last index is done, a stop has been
 * requested, or a failure of a type other than "100005" occurs. Each of these ends sets
 * queryStatus to 2 and calls the listener's onFinish, if a listener is set. setIsStop takes effect
 * only at the next step; a request already sent still reports back.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.entitys.ViolateError;
import com.sohu.auto.helper.modules.home.violate.ViolateInterface;
import com.sohu.auto.helper.modules.home.violate.net.INewSearchViolate;

import java.util.List;

public class SearchPeccany {
	private Car car;
	private BaseActivity baseActivity;
	private AutoApplication autoApplication;
	/**
	 * Checked before each further city and reset by start, so a stopped search can be started
	 * again from index 0.
	 */
	private boolean isStope = false;
	private SearchPeccanyListener searchPeccanyListener;
	private NewSearchViolateFromNetwork newSearchViolateFromNetwork = new NewSearchViolateFromNetwork();

	public SearchPeccany(BaseActivity baseActivity, Car car,
			SearchPeccanyListener searchPeccanyListener) {
		this.car = car;
		this.baseActivity = baseActivity;
		autoApplication = baseActivity.autoApplication;
		this.searchPeccanyListener = searchPeccanyListener;
	}

	public void start() {
		isStope = false;
		car.queryStatus = 1;
		queryCarViolate(car, 0);
	}

	public void setIsStop() {
		isStope = true;
	}

	private void queryCarViolate(Car car, int position) {
		// With an empty city-code array, the search finishes at once without any request.
		int cityCodeLength = car.cityCode.length;
		if (position < cityCodeLength) {
			// A pending stop ends the chain here instead of sending the next request.
			if ((isStope) && (searchPeccanyListener != null)) {
				car.queryStatus = 2;
				searchPeccanyListener.onFinish();
				return;
			}
			getPeccanyFromNet(car, position, newSearchViolateFromNetwork);
		} else if (searchPeccanyListener != null) {
			car.queryStatus = 2;
			searchPeccanyListener.onFinish();
		}
	}

	private void getPeccanyFromNet(Car car, int position,
			INewSearchViolate iNewSearchViolate) {
		// A fresh ViolateInterface is built for every city request, and its result arrives through
		// NewSearchViolateFromNetwork.
		ViolateInterface violateInterface = new ViolateInterface(baseActivity);
		violateInterface.asyncBackgroundPeccancyNetwork("true", car, position,
				iNewSearchViolate, null);
	}

	interface SearchPeccanyListener {
		void onFinish();
	}

	private class NewSearchViolateFromNetwork implements INewSearchViolate {

		@Override
		public void onSearchSucceed(List<Peccancy> peccancies, Car car,
				String cityCode, int cityCodeIndex) {
			int carCityLength = car.cityCode.length;
			// The next index is compared with the length. With 3 codes, a callback for index 2
			// gives 3, which ends the search.
			int i = cityCodeIndex + 1;
			if (i == carCityLength) {
					if (searchPeccanyListener != null) {
						car.queryStatus = 2;
						searchPeccanyListener.onFinish();
					}
			} else {
				if ((isStope) && (searchPeccanyListener != null)) {
					car.queryStatus = 2;
					searchPeccanyListener.onFinish();
					return;
				}
				// If the car has left the application's car list, the chain stops silently.
				// onFinish is not called and queryStatus stays 1.
				if (autoApplication.sCarArrayList.contains(car)) {
					queryCarViolate(car, i);
				}
			}

		}

		@Override
		public void onSearchFails(Car car, String cityCode, String errorString,
				String type, int cityCodeIndex) {
			int carCityLength = car.cityCode.length;
			int i = cityCodeIndex + 1;
			// A failure of type "100005" is handled like a success and the search moves on. Any
			// other type records an error and ends the search without querying the remaining
			// cities.
			if ("100005".equals(type)) {
				if (i == carCityLength) {
					if (searchPeccanyListener != null) {
						car.queryStatus = 2;
						searchPeccanyListener.onFinish();
					}
				} else {
					if ((isStope) && (searchPeccanyListener != null)) {
						car.queryStatus = 2;
						searchPeccanyListener.onFinish();
						return;
					}
					if (autoApplication.sCarArrayList.contains(car)) {
						queryCarViolate(car, i);
					}
				}

			} else {
				ViolateError violateError = new ViolateError();
				violateError.errorType = type;
				violateError.errorString = errorString;
				violateError.errorCity = autoApplication.getCityByCode(cityCode).name;
				// The list is cleared first, so errorList holds only the latest error.
				car.errorList.clear();
				car.errorList.add(violateError);
				if (searchPeccanyListener != null) {
					car.queryStatus = 2;
					searchPeccanyListener.onFinish();
				}
			}

		}

	}
}
