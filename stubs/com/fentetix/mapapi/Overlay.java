/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): a thing drawn over the map. */
package com.fentetix.mapapi;

public abstract class Overlay {

	/** Called when the map it lies on is ready. */
	public void onMapReady() {
	}
}
