package com.sohu.auto.helper.modules.violateaddress.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/** When the map has moved, the stations (or banks) around its new centre are marked. */
public class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

	private final TrafficStationMapView view;

	public MapStatusListener(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		view.searchAtCenter();
	}
}
