/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): touches on the map
 * page, handed on to the listener the app set on the map view.
 */
package com.fentetix.mapapi;

import android.view.MotionEvent;
import android.view.View;

public class MapTouchListener implements View.OnTouchListener {

	private final MapView mapView;

	public MapTouchListener(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mapView.touchListener != null && mapView.touchListener.onTouch(mapView, event);
	}
}
