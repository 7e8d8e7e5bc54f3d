/*
 * Shows a dialog with each car's name from the app state's car list. The car tapped becomes the
 * current one at its first city, and the title button is set again to its name with this same
 * listener. The city view, list and totals are redrawn before step 5 queries that car.
 */
package com.sohu.auto.helper.modules.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.model.CarInfo;

/**
 * The car name in the title of {@link ViolationActivity} (with more than one car): picks another
 * car, whose first city is then shown and queried (step 5).
 */
class CityPickListener implements View.OnClickListener {
	private final ViolationActivity activity;
	private final TextView titleView;
	private final TitleNavBarView titleBar;

	CityPickListener(ViolationActivity activity, TextView titleView, TitleNavBarView titleBar) {
		this.activity = activity;
		this.titleView = titleView;
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		String[] names = new String[activity.AppState.cars.size()];
		// The name array follows the list's order, so the dialog's index "which" picks the
		// matching car from the same list.
		for (int i = 0; i < names.length; i++) {
			names[i] = activity.AppState.cars.get(i).name;
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CarInfo car = activity.AppState.cars.get(which);
				activity.carPosition = which;
				activity.currentCar = car;
				// Index 0 and cityCodes[0] are set together so that cityIndex and cityCode name
				// the same city when step 5 queries it.
				activity.cityIndex = 0;
				activity.cityCode = car.cityCodes[0];
				titleBar.setRightButton(car.name, com.sohu.auto.helper.R.drawable.earlierhome_pick_car, CityPickListener.this);
				activity.updateCityView();
				activity.setupAdapter();
				activity.updateTotals();
				activity.handler.sendEmptyMessage(5);
			}
		}).show();
	}
}
