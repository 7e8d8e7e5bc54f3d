/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): the WebView that holds the map page. */
package com.fentetix.mapapi;

import android.content.Context;
import android.webkit.WebView;

public class MapWebView extends WebView {

	private final MapView mapView;

	public MapWebView(MapView mapView, Context context) {
		super(context);
		this.mapView = mapView;
	}
}
