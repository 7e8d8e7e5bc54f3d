package com.sohu.auto.helper.modules.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A car of {@link NewHelperActivity}'s list: opens its violations (the list's headers not counted). */
class CarItemClickListener implements AdapterView.OnItemClickListener {
	private final NewHelperActivity activity;

	CarItemClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index >= 0 && index < activity.AppState.cars.size()) {
			activity.onCarSelected(activity.AppState.cars.get(index), index);
		}
	}
}
