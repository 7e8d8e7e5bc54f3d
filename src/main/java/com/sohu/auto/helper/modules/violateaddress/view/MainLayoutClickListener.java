/*
 * Starts the station list from the map view's context, passing the stationBuffer that MapHandler
 * sorts, along with the city code and centre under the keys the details intents use.
 */
package com.sohu.auto.helper.modules.violateaddress.view;

import android.content.Intent;
import android.view.View;

import com.sohu.auto.helper.modules.violateaddress.TrafficListActivity;

/** The title's panel opens the city's stations as a list, nearest first. */
public class MainLayoutClickListener implements View.OnClickListener {

	private final TrafficStationMapView view;

	public MainLayoutClickListener(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view.context, TrafficListActivity.class);
		intent.putExtra("addressShow", view.stationBuffer);
		intent.putExtra("cityCode", view.cityCode);
		intent.putExtra("cityCentreDlon", view.centerLng);
		intent.putExtra("cityCentreDlat", view.centerLat);
		view.context.startActivity(intent);
	}
}
