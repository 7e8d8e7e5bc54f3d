/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): the geographic range the map shows. */
package com.fentetix.mapapi;

public class MapBounds {

	private final GeoPoint topLeft;
	private final GeoPoint bottomRight;

	public MapBounds(GeoPoint topLeft, GeoPoint bottomRight) {
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
	}

	public GeoPoint getTopLeft() {
		return topLeft;
	}

	public GeoPoint getBottomRight() {
		return bottomRight;
	}

	/** The range as the page's script writes it. */
	public String toJsString() {
		return "new sogou.maps.Bounds(" + topLeft.getLongitude() + "," + bottomRight.getLatitude() + ","
				+ bottomRight.getLongitude() + "," + topLeft.getLatitude() + ")";
	}
}
