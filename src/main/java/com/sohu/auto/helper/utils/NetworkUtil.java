package com.sohu.auto.helper.utils;

import android.content.Context;
import android.location.LocationManager;

import com.sohu.auto.framework.net.ClientSession;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;

/** Retrofit services of the earlier version and network state. */
public class NetworkUtil {

	/** The service at the host (replaced by the auto.server setting when set). */
	public static <T> T getService(Class<T> service, String host, ErrorHandler errorHandler) {
		return new RestAdapter.Builder().setEndpoint(ClientSession.serverUrl(host))
				.setErrorHandler(errorHandler).build().create(service);
	}

	public static int getNetworkType(Context context) {
		return DateUtils.getNetworkType(context);
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
