/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): the page's report
 * of what it shows, a JSON object with the centre ("lng", "lat"), "zoom" and "mapType", kept in the map's state.
 */
package com.fentetix.mapapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MapStatusListener extends Handler {

	private final MapView mapView;

	public MapStatusListener(MapView mapView) {
		super(Looper.getMainLooper());
		this.mapView = mapView;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			JSONObject status = new JSONObject(String.valueOf(msg.obj));
			MapState state = mapView.mapState;
			if (status.has("lng") && status.has("lat")) {
				state.setCenter(new GeoPoint(status.getDouble("lng"), status.getDouble("lat")));
			}
			if (status.has("zoom")) {
				state.setZoom(status.getInt("zoom"));
			}
			if (status.has("mapType")) {
				state.setMapType(status.getString("mapType"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
