package com.sohu.auto.helper.location.amaplocation;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * The earlier screens' shared AMap location client (high accuracy, with address): a screen sets its
 * listener, starts it, and stops it once it has a fix.
 */
public class AMapLocationHelper {

	private static AMapLocationClient sClient;

	public static synchronized AMapLocationClient initAMapLocation(Context context) {
		if (sClient == null) {
			sClient = new AMapLocationClient(context.getApplicationContext());
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			option.setNeedAddress(true);
			option.setInterval(2000);
			sClient.setLocationOption(option);
		}
		return sClient;
	}
}
