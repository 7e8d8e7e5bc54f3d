/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: the rectangle spanned by the points included. */
package com.baidu.mapapi.model;

public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static class Builder {
		private double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE;
		private double maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;

		public Builder include(LatLng point) {
			minLat = Math.min(minLat, point.latitude);
			minLng = Math.min(minLng, point.longitude);
			maxLat = Math.max(maxLat, point.latitude);
			maxLng = Math.max(maxLng, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
		}
	}
}
