/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: screen points to positions: the map's centre sits at the middle of the screen, at 256 * 2^zoom pixels around the world (a flat projection). */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final BaiduMap map;
	private final DisplayMetrics metrics;

	Projection(BaiduMap map, DisplayMetrics metrics) {
		this.map = map;
		this.metrics = metrics;
	}

	public LatLng fromScreenLocation(Point point) {
		double degreesPerPixel = 360.0 / (256 * Math.pow(2, map.zoom));
		double lng = map.center.longitude + (point.x - metrics.widthPixels / 2.0) * degreesPerPixel;
		double lat = map.center.latitude - (point.y - metrics.heightPixels / 2.0) * degreesPerPixel;
		return new LatLng(lat, lng);
	}
}
