package com.sohu.auto.helper.modules.violateaddress;

import android.os.Handler;
import android.os.Message;

import com.sohu.auto.helper.base.toast.Logger;

/**
 * The single map's messages: 0 a position found ("lon", "lat"): the map is redrawn with the user
 * there and centred on them; 5 a text to show.
 */
public class SingleMapHandlerCallback implements Handler.Callback {

	private final SingleMapActivity activity;

	public SingleMapHandlerCallback(SingleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.currentLon = msg.getData().getDouble("lon");
			activity.currentLat = msg.getData().getDouble("lat");
			activity.mapView.getOverlays().clear();
			activity.showRoute(1, Double.toString(activity.currentLon), Double.toString(activity.currentLat));
			return true;
		case 5:
			Logger.show(activity.context, (String) msg.obj);
			return true;
		default:
			return false;
		}
	}
}
