package com.sohu.auto.helper.service.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's position for the map screens, from the system's GPS and network providers: the
 * newest fix seen while resumed, else the providers' last known one (null when there is none).
 */
public class LocationManager implements LocationListener {

	private static LocationManager sInstance;

	private final android.location.LocationManager mSystem;
	private Location mLocation;

	private LocationManager(Context context) {
		mSystem = (android.location.LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LocationManager(context);
		}
		return sInstance;
	}

	public Location getLocation() {
		if (mLocation != null) {
			return mLocation;
		}
		Location best = null;
		for (String provider : new String[] { android.location.LocationManager.GPS_PROVIDER,
				android.location.LocationManager.NETWORK_PROVIDER }) {
			try {
				Location l = mSystem.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: skip it
			}
		}
		return best;
	}

	/** Follows the providers' fixes until {@link #pause()}. */
	public void resume() {
		for (String provider : new String[] { android.location.LocationManager.GPS_PROVIDER,
				android.location.LocationManager.NETWORK_PROVIDER }) {
			try {
				mSystem.requestLocationUpdates(provider, 5000, 10, this, Looper.getMainLooper());
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: skip it
			}
		}
	}

	public void pause() {
		mSystem.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
