package com.sohu.auto.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * Locates the device once per start: the last known position of the system's location providers,
 * named through the Geocoder. The result (UserLocation) or the failure (LocateError) is posted on
 * EventBus.
 */
public class LocationManager {

    private final Context context;
    private volatile boolean started;

    private LocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LocationManager build() {
            return new LocationManager(context);
        }
    }

    /** @param once whether to stop after the first result (this manager always reports once) */
    public void startLocation(boolean once) {
        started = true;
        Location best = null;
        try {
            android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException | NullPointerException e) {
            best = null;
        }
        if (!started) {
            return;
        }
        if (best == null) {
            EventBus.getDefault().post(new LocateError("no location"));
            return;
        }
        String province = null, city = null;
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                province = addresses.get(0).getAdminArea();
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // no geocoder: the coordinates alone
        }
        EventBus.getDefault().post(new UserLocation(best.getLatitude(), best.getLongitude(), province, city));
    }

    public void stopLocation() {
        started = false;
    }
}
