/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: the location client reports the device's last known position (Android's own location service), on the main thread, once started. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Location last = null;
				try {
					last = lm.getLastKnownLocation(option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
				} catch (SecurityException e) {
					// no permission: no position
				}
				if (last != null) {
					for (BDLocationListener l : listeners) {
						l.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude()));
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
