package com.sohu.auto.helper.modules.violateaddress.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/** A tapped marker is kept as the selection and named in a bubble: a station, or a bank found. */
public class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

	private final TrafficStationMapView view;

	public MarkerClickListener(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		view.selectedMarker = marker;
		if (marker.getExtraInfo() != null && marker.getExtraInfo().containsKey("address")) {
			view.showAddressFromBundle(marker.getExtraInfo());
		} else {
			view.showStationFromMarker(marker);
		}
		return true;
	}
}
