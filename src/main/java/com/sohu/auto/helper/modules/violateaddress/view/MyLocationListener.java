package com.sohu.auto.helper.modules.violateaddress.view;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

/** Each position found marks the user on the map; the first one also centres the map on them. */
public class MyLocationListener implements BDLocationListener {

	private final TrafficStationMapView view;

	public MyLocationListener(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || view.mapView == null) {
			return;
		}
		view.myLocation = new MyLocationData.Builder().latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		view.baiduMap.setMyLocationData(view.myLocation);
		if (view.firstLocate) {
			view.firstLocate = false;
			view.centerOnMyLocation();
		}
	}
}
