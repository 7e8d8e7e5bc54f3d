/*
 * Lazily builds one shared service for the coordinate conversion endpoint and hands it out.
 * Callers pass a coordinate string, source and target type codes and a key, and the result arrives
 * as a BaiduResponse through the callback.
 */
package com.sohu.auto.helper.network;

import com.sohu.auto.helper.entitys.newentity.BaiduResponse;
import com.sohu.auto.helper.protocol.BaseNetwork;
import com.sohu.auto.helper.utils.NetworkUtil;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/*
 * 百度API换算请求
 */
public class AmapToBaiduNetwork {

	private static AmapToBaiduService instance;
	private static String BASE_URL = "http://api.map.baidu.com";

	/**
	 * Synchronized so that racing first calls create only one service; every later call returns
	 * the cached one.
	 */
	public synchronized static AmapToBaiduService getInstance() {
		if (instance == null) {
			instance = NetworkUtil.getService(AmapToBaiduService.class,
					BASE_URL, new BaseNetwork.BaseErrorHandler());
		}
		return instance;
	}

	public static interface AmapToBaiduService {
		
		@GET("/geoconv/v1")
		void getBaiduPoint(@Query("coords") String coords,
				@Query("from") Integer fromType, @Query("to") Integer toType,
				@Query("ak") String ak, Callback<BaiduResponse> callback);
	}

}
