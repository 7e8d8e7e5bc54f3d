/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): a point in map pixels. */
package com.fentetix.mapapi;

public class PixelPoint {

	private final int x;
	private final int y;

	public PixelPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
