/*
 * Holds one lazily built service for the home screen's data. It asks for driving restrictions by
 * city code, a day count and a date, and for today's weather by city code. Each result comes back
 * through a Retrofit callback rather than as a return value.
 */
package com.sohu.auto.helper.network;

import com.sohu.auto.helper.entitys.RestrictionResult;
import com.sohu.auto.helper.entitys.newentity.NewWeather;
import com.sohu.auto.helper.protocol.BaseNetwork;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.NetworkUtil;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public class AppHomeNetWork {

	private static AppHomeService instance;

	/**
	 * The lock makes the null check and the assignment atomic, so only one instance is ever
	 * stored.
	 */
	public synchronized static AppHomeService getInstance() {
		if (instance == null) {
			instance = NetworkUtil.getService(AppHomeService.class,
					ProtocolDef.AVES_HOSE, new BaseNetwork.BaseErrorHandler());
		}
		return instance;
	}

	public static interface AppHomeService {
		@GET("/apphome/restrictions")
		void getRestrictions(@Query("citycode") String citycode,
				@Query("days") Integer days, @Query("date") String date,
				Callback<RestrictionResult> callback);

		@GET("/apphome/weather")
		public void getTodayWeather(@Query("cityCode") String cityCode,
				Callback<NewWeather> callback);
	}

}
