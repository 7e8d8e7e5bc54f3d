/*
 * Turns a pull-down gesture into a new violation query for the car at the activity's currentIndex.
 * This listener closes the refresh header itself only when the garage is empty.
 */
package com.sohu.auto.helper.modules.home;

import android.widget.ListView;

import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.model.CarInfo;

/** Pulling the list of {@link ViolationMainActivity} down queries the car shown again. */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final ViolationMainActivity activity;

	PullRefreshListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no cars there is nothing to query, and without onRefreshComplete the pulled header
		// would stay open.
		if (activity.AppState.cars.isEmpty()) {
			refreshView.onRefreshComplete();
			return;
		}
		CarInfo car = activity.AppState.cars.get(activity.currentIndex);
		// Setting queryState to 0 and passing city index 0 restarts the car's query from its first
		// city, as PageChangeListener does for a car not yet queried.
		car.queryState = 0;
		activity.queryViolation(car, 0);
	}
}
