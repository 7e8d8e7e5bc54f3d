/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): what happens when the map page has loaded: the map is ready. */
package com.fentetix.mapapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class FinishLoadListener extends Handler {

	private final MapView mapView;

	public FinishLoadListener(MapView mapView) {
		super(Looper.getMainLooper());
		this.mapView = mapView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!mapView.ready) {
			mapView.ready = true;
			mapView.fireReady();
		}
	}
}
