/*
 * Holds the order status and expiry time returned after a revoke. They stay 0 and null until
 * onResult runs, and a missing key then gives 0 or an empty string.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

/**
 * revoke order
 */

public class OrderRevokeResponse extends NewHelperBaseJSONResponse {
	/**
	 * order status
	 */
	private int orderStatus;
	/**
	 * 订单的剩余操作时间
	 */
	private String expiresTime;

	/**
	 * 获取撤预约操作返回的状态 @return
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	public String getExpiresTime() {
		return expiresTime;
	}

	@Override
	public void onResult(JSONObject jObject) {
		orderStatus = jObject.optInt("orderStatus");
		expiresTime = jObject.optString("expiresTime");
	}

}
