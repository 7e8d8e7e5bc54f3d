/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: makes centre and zoom changes. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, -1);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}
}
