package com.sohu.auto.helper.modules.violateaddress.view;

import android.os.Handler;
import android.os.Message;

import com.sohu.auto.helper.model.ViolateAddress;
import com.sohu.auto.helper.utils.LocationUtils;

import java.util.Collections;
import java.util.Comparator;

/**
 * The station map's work on the main thread: PREPARE orders the stations nearest the centre first
 * (stationBuffer, which the list and the title use) and names the nearest in the title; SHOW_NEARBY
 * marks the stations near the centre.
 */
public class MapHandler extends Handler {

	static final int PREPARE = 0;
	static final int SHOW_NEARBY = 1;

	private final TrafficStationMapView view;

	public MapHandler(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.stationList == null || view.baiduMap == null) {
			return;
		}
		switch (msg.what) {
		case PREPARE:
			view.stationBuffer.clear();
			view.stationBuffer.addAll(view.stationList);
			Collections.sort(view.stationBuffer, new Comparator<Object>() {
				@Override
				public int compare(Object a, Object b) {
					return Double.compare(distance((ViolateAddress) a), distance((ViolateAddress) b));
				}
			});
			if (!view.stationBuffer.isEmpty()) {
				ViolateAddress nearest = (ViolateAddress) view.stationBuffer.get(0);
				TitleTrafficBank title = (TitleTrafficBank) view.findViewById(com.sohu.auto.helper.R.id.title_traffic_bank);
				title.subText.setText(nearest.name + " " + Math.round(distance(nearest) / 100) / 10.0 + "km");
			}
			break;
		case SHOW_NEARBY:
			view.searchNearby(view.centerLat, view.centerLng);
			break;
		default:
			break;
		}
	}

	private double distance(ViolateAddress a) {
		return LocationUtils.distance(view.centerLat, view.centerLng, a.lat, a.lon);
	}
}
