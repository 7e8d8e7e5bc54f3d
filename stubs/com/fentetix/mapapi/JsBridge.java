/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): the bridge between
 * the view and its map page. No page engine runs here: a script is executed nothing, and the page counts as loaded
 * on the next turn of the main loop, when the handler registered for "finishload" is told.
 */
package com.fentetix.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {

	private static int lastId = 0;
	private final MapView mapView;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	public JsBridge(MapView mapView) {
		this.mapView = mapView;
	}

	public static synchronized String createMapId() {
		return "map" + (++lastId);
	}

	public void init() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Handler h = handlers.get("finishload");
				if (h != null) {
					h.obtainMessage(0, mapView.getMapId()).sendToTarget();
				}
			}
		});
	}

	public void execute(String js) {
	}

	public void register(String name, Handler handler) {
		handlers.put(name, handler);
	}

	public void unregister(String name) {
		handlers.remove(name);
	}
}
