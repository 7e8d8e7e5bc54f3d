/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): adds and removes the
 * markers of one map in its overlay list.
 */
package com.fentetix.mapapi;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {

	private final MapView mapView;
	private final List<Marker2> markers = new ArrayList<Marker2>();

	public OverlayManager(MapView mapView) {
		this.mapView = mapView;
	}

	public boolean add(Marker2 overlay) {
		if (markers.contains(overlay)) {
			return false;
		}
		markers.add(overlay);
		return mapView.getOverlays().add(overlay);
	}

	public boolean remove(Marker2 overlay) {
		markers.remove(overlay);
		return mapView.getOverlays().remove(overlay);
	}

	public void clear() {
		mapView.getOverlays().removeAll(markers);
		markers.clear();
	}
}
