/*
 * Stand-in for the map view of the web-page map SDK the earlier map screens use (its engine, a map
 * renderer in a WebView, is not in the tree and is not rebuilt; src/main/java/com/fentetix/mapapi/
 * MapView.java, which needs it, stays out). It draws no map: it keeps what the screen sets (map
 * type, controls, overlays, centre and zoom through its controller) and tells the ready listener
 * once it is attached.
 * It sits in this folder, not beside co and da, because the exclusion list leaves out every
 * com/fentetix/mapapi/MapView.java, the tree's one included.
 */
package com.fentetix.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final List<co> overlays = new ArrayList<co>();
	private final MapController controller = new MapController();
	private String mapType = "roadmap";
	private boolean zoomControlsShown = true;
	private boolean localizerShown = true;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the map type: "roadmap" or "satellite". */
	public void a(String type) {
		mapType = type;
	}

	/** Shows or hides the zoom controls. */
	public void e(boolean shown) {
		zoomControlsShown = shown;
	}

	/** Shows or hides the my-location button. */
	public void g(boolean shown) {
		localizerShown = shown;
	}

	/** The overlays (markers) on the map. */
	public List<co> o() {
		return overlays;
	}

	/** The controller that moves and zooms the map. */
	public MapController t() {
		return controller;
	}

	/** Runs the listener when the map is ready (here: once the view is attached). */
	public void a(final Runnable readyListener) {
		post(readyListener);
	}
}
