package com.sohu.auto.helper.modules.violateaddress.view;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;

/** The banks found in the map's area are marked on it. */
public class PoiSearchResultListener implements OnGetPoiSearchResultListener {

	private final TrafficStationMapView view;

	public PoiSearchResultListener(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		view.showPoiResults(result);
	}
}
