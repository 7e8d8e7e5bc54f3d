/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): what a map component gives its parts. */
package com.fentetix.mapapi;

public interface MapInterface {

	String getMapId();

	MapView getMapView();
}
