package com.sohu.auto.helper.service.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.ICallback;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device once for the older screens, through the shared AMap client
 * ({@link AMapLocationHelper}). Each waiting caller gets one {@link LocationItem} (or null when the
 * fix failed): an {@link ICallback} through onCallback, a {@link LocationListener} through
 * onLocated. The last fix is kept (the application's {@code aMapLocation}) until {@link #reset()}.
 * The other LocationHelper names ({@code service.locate}, {@code lbs.location},
 * {@code engine.location}) are this class.
 */
public class LocationHelper implements AMapLocationListener {

	/** A located place: the city and district names of the fix and its coordinates. */
	public static class LocationItem {
		public String province;
		public String city;
		public String district;
		public String cityCode;
		public double latitude;
		public double longitude;

		public String getCity() {
			return city;
		}
	}

	/** Hears of a fix (null when it failed). */
	public interface LocationListener {
		void onLocated(LocationItem item);
	}

	private static LocationHelper sInstance;

	private final Context mContext;
	private final List<Object> mWaiting = new ArrayList<>();
	private LocationItem mLast;
	private AMapLocationClient mClient;

	protected LocationHelper(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LocationHelper(context);
		}
		return sInstance;
	}

	/** Forgets the last fix, so the next request locates again. */
	public void reset() {
		mLast = null;
	}

	public LocationItem getLastLocation() {
		return mLast;
	}

	public void locate(ICallback callback) {
		request(callback);
	}

	public void requestLocation(Object listener) {
		request(listener);
	}

	public void start(Object listener) {
		request(listener);
	}

	/** Starts locating; the fix is kept for the next request. */
	public void start() {
		request(null);
	}

	/** Stops locating; the callers still waiting hear nothing. */
	public void stop() {
		synchronized (mWaiting) {
			mWaiting.clear();
		}
		if (mClient != null) {
			mClient.stopLocation();
		}
	}

	private void request(Object listener) {
		if (mLast != null && listener != null) {
			deliver(listener, mLast);
			return;
		}
		synchronized (mWaiting) {
			if (listener != null) {
				mWaiting.add(listener);
			}
		}
		if (mClient == null) {
			mClient = AMapLocationHelper.initAMapLocation(mContext);
		}
		mClient.setLocationListener(this);
		mClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (mClient != null) {
			mClient.stopLocation();
		}
		LocationItem item = null;
		if (location != null && location.getErrorCode() == 0) {
			item = new LocationItem();
			item.province = location.getProvince();
			item.city = location.getCity();
			item.district = location.getDistrict();
			item.cityCode = location.getCityCode();
			item.latitude = location.getLatitude();
			item.longitude = location.getLongitude();
			mLast = item;
			if (mContext instanceof AutoApplication) {
				((AutoApplication) mContext).aMapLocation = location;
			}
		}
		onLocated(item);
	}

	/** Hands the fix (null when it failed) to every caller waiting for it. */
	public void onLocated(LocationItem item) {
		List<Object> waiting;
		synchronized (mWaiting) {
			waiting = new ArrayList<>(mWaiting);
			mWaiting.clear();
		}
		for (Object listener : waiting) {
			deliver(listener, item);
		}
	}

	private static void deliver(Object listener, LocationItem item) {
		if (listener instanceof ICallback) {
			((ICallback) listener).onCallback(item);
		} else if (listener instanceof LocationListener) {
			((LocationListener) listener).onLocated(item);
		}
	}
}
