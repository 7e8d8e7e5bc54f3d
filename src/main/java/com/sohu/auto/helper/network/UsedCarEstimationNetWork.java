/*
 * Lazily creates and caches a service for used car valuation. It sends trim id, province, city,
 * first licence date, mileage and price, all as strings, and delivers an estimation result through
 * the callback.
 */
package com.sohu.auto.helper.network;

import com.sohu.auto.helper.entitys.newentity.UsedCarEstimationResult;
import com.sohu.auto.helper.protocol.BaseNetwork;
import com.sohu.auto.helper.utils.NetworkUtil;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public class UsedCarEstimationNetWork {
	
	public static UsedCarEstimationService instance;
	public static final String URL_BASE = "http://usedcar-estimation.example";
	
	/**
	 * The check and the creation happen under the class lock, so the first caller builds the
	 * service and every later caller gets the stored one.
	 */
	public synchronized static UsedCarEstimationService getInstance() {
		if (instance == null) {
			instance = NetworkUtil.getService(UsedCarEstimationService.class,
					URL_BASE, new BaseNetwork.BaseErrorHandler());
		}
		return instance;
	}
	
	public static interface UsedCarEstimationService {
		/**
		 * Every query value is a String, so callers format dates, mileage and price themselves
		 * before the call.
		 */
		@GET("/push_datefile/man/desktop-getChe300Value.do")
		void getUsedCarEstimationResult(@Query("trimmId") String trimmId,
				@Query("province") String province,
				@Query("city") String city,
				@Query("firstLicenseDate") String firstLicenseDate,
				@Query("mileAge") String mileAge,
				@Query("price") String price,
				Callback<UsedCarEstimationResult> usedCarEstimationResult
				);
	}
}
