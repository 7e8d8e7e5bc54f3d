/*
 * Builds one lazily created Retrofit client for the violation payment API and declares its three
 * asynchronous calls: submitting an order, checking an order's status and fetching order details.
 * Callers get the service through getInstance, which creates it on first use via
 * NetworkUtil.getService with a BaseErrorHandler, then invoke a method and receive the parsed
 * response or the error through the supplied Callback.
 */
package com.sohu.auto.helpernew.network.service;

import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helpernew.entity.OrderSubmitResponse;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public class ViolationPaymentNetwork {
	/**
	 * The method-level lock and the inner double check both guard the volatile field, so
	 * concurrent callers end up sharing a single service; the inner lock is taken on the interface
	 * class, not on this class.
	 */
	public static synchronized ViolationPaymentService getInstance() {
		if (instance == null) {
			synchronized (ViolationPaymentService.class) {
				if (instance == null) {
					instance = NetworkUtil.getService(
							ViolationPaymentService.class,
							"https://app.autohelper.example/sasp/platform/external/",
							new BaseErrorHandler());
				}
			}
		}
		return instance;
	}

	/**
	 * Every method returns void, so each call runs asynchronously and its outcome arrives only
	 * through the Callback.
	 */
	public interface ViolationPaymentService {
		@POST("/new/order/submit.at")
		@Headers({"Content-type:application/json"})
        void submitOrder(@Header("said") Integer said,
				@Body JSONObject requestObject,
				Callback<OrderSubmitResponse> callback);

		@POST("/new/violation/orderStatusCheck.at")
		@Headers({"Content-type:application/json"})
		 void checkStatus(@Header("said") Integer said,
				@Body JSONObject requestObject,
				Callback<Map<String, Integer>> callback);

		@GET("/order/details.at")
		 void getOrder(@Query("orderId") Integer orderId,
				Callback<Object> callback);
	}

	/**
	 * Volatile so a thread passing the unlocked first check sees a fully built service.
	 */
	private static volatile  ViolationPaymentService instance;
}
