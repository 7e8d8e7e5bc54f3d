/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: the user's position as the map marks it. */
package com.baidu.mapapi.map;

public class MyLocationData {

	public final double latitude;
	public final double longitude;

	MyLocationData(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static class Builder {
		private double latitude;
		private double longitude;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude);
		}
	}
}
