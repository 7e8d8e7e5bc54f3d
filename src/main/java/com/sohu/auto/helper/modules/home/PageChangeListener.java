package com.sohu.auto.helper.modules.home;

import android.support.v4.view.ViewPager;

import com.sohu.auto.helper.model.CarInfo;

/**
 * Turning to another car of {@link ViolationMainActivity}: its summary is shown and a car not
 * queried yet is queried; the summary stops updating while a page is dragged.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final ViolationMainActivity activity;

	PageChangeListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		ViolationMainActivity a = activity;
		a.currentIndex = position;
		CarInfo car = a.AppState.cars.get(position);
		a.carAdapter.getCarHolder().update(car);
		if (!a.queriedPositions.contains(position)) {
			car.queryState = 0;
			a.queryViolation(car, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			activity.resumeCarsUpdate();
		} else {
			activity.pauseCarsUpdate();
		}
	}
}
