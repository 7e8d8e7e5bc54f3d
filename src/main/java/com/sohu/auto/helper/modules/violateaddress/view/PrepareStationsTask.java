package com.sohu.auto.helper.modules.violateaddress.view;

/**
 * Queued on the worker when a city is set: asks the map's handler to order the city's stations by
 * their distance from the centre (on the main thread, once the station list is in place).
 */
public class PrepareStationsTask implements Runnable {

	private final TrafficStationMapView view;

	public PrepareStationsTask(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler.sendEmptyMessage(MapHandler.PREPARE);
	}
}
