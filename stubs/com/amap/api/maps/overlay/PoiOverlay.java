// Stand-in for AMap's PoiOverlay helper (shipped with the old AMap map SDK, not with the served
// com.amap.api 3dmap/search jars): one marker per POI of a search result on an AMap.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

	private final AMap map;
	private final List<PoiItem> pois;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois;
	}

	/** One marker per POI, titled with its name and its address as snippet. */
	public void addToMap() {
		for (int i = 0; i < pois.size(); i++) {
			PoiItem poi = pois.get(i);
			Marker marker = map.addMarker(new MarkerOptions()
					.position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
					.title(getTitle(i)).snippet(getSnippet(i)).icon(getBitmapDescriptor(i)));
			marker.setObject(poi);
			markers.add(marker);
		}
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	protected BitmapDescriptor getBitmapDescriptor(int index) {
		return null;
	}

	protected String getTitle(int index) {
		return pois.get(index).getTitle();
	}

	protected String getSnippet(int index) {
		return pois.get(index).getSnippet();
	}
}
