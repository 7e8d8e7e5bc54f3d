package com.sohu.auto.helper.modules.violateaddress;

/** Once the single map is ready it shows the station it was given, with the user's position. */
public class MapViewListener implements Runnable {

	private final SingleMapActivity activity;

	public MapViewListener(SingleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.address != null) {
			activity.showAddress(activity.address);
		}
	}
}
