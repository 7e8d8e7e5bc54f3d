package com.sohu.auto.helper.modules.violateaddress.view;

/** Queued after the map is set up: asks the map's handler to mark the stations near the centre. */
public class FetchStationsTask implements Runnable {

	private final TrafficStationMapView view;

	public FetchStationsTask(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler.sendEmptyMessage(MapHandler.SHOW_NEARBY);
	}
}
