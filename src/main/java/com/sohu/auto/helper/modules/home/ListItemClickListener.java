/*
 * Starts ViolateDetailsActivity for the tapped row. It passes the adapter's item at that position
 * as "peccancy", plus the current car's number, the city code shown and the car's position.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A violation of {@link ViolationActivity}'s list opens its details. */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	private final ViolationActivity activity;

	ListItemClickListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ViolateDetailsActivity.class);
		intent.putExtra("peccancy", activity.violationAdapter.getItem(position));
		intent.putExtra("carnum", activity.currentCar.carNum);
		// cityCode and carPosition are read at tap time, so they match the car and city last set
		// by CityPickListener or step 8.
		intent.putExtra("selectCity", activity.cityCode);
		intent.putExtra("carPosition", activity.carPosition);
		activity.startActivity(intent);
	}
}
