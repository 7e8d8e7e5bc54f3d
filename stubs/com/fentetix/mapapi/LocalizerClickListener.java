/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): a tap on the
 * page's locate button: the map gets its my-location mark, which starts.
 */
package com.fentetix.mapapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LocalizerClickListener extends Handler {

	private final MapView mapView;

	public LocalizerClickListener(MapView mapView) {
		super(Looper.getMainLooper());
		this.mapView = mapView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mapView.localizer == null) {
			mapView.localizer = new Localizer();
			mapView.getOverlays().add(mapView.localizer);
		}
		mapView.localizer.start();
	}
}
