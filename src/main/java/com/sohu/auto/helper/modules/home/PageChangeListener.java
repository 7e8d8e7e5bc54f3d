package com.sohu.auto.helper.modules.home;

import android.support.v4.view.ViewPager;

import com.sohu.auto.helper.model.CarInfo;

/**
 * Turning to another car of {@link ViolationMainActivity}: its summary is shown and a car not
 * queried yet is queried; the summary stops updating while a page is dragged.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final ViolationMainActivity activity;
	private final ViolateMainActivityNotUse home;

	PageChangeListener(ViolationMainActivity activity) {
		this.activity = activity;
		this.home = null;
	}

	/** Turning to another card of {@link ViolateMainActivityNotUse}: its dot of the indicator is marked. */
	PageChangeListener(ViolateMainActivityNotUse activity) {
		this.activity = null;
		this.home = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (home != null) {
			home.currentPage = position;
			for (int i = 0; i < home.indicatorViews.size(); i++) {
				((android.view.View) home.indicatorViews.get(i)).setEnabled(i == position);
			}
			return;
		}
		activity.currentIndex = position;
		CarInfo car = activity.AppState.cars.get(position);
		activity.carAdapter.getCarHolder().update(car);
		if (!activity.queriedPositions.contains(position)) {
			car.queryState = 0;
			activity.queryViolation(car, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (home != null) {
			return;
		}
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			activity.resumeCarsUpdate();
		} else {
			activity.pauseCarsUpdate();
		}
	}
}
