/*
 * Reads the order status that the server returns after a completion request. The field starts at
 * 4, and onResult sets it to 0 through optInt when orderStatus is missing.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

/**
 * 确认完成
 */

public class OrderConfirmCompletedResponse extends NewHelperBaseJSONResponse {
	/**
	 * 订单状态
	 */
	private int orderStatus = 4;

	/**
	 * 获取操作返回的状态 @return
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	@Override
	public void onResult(JSONObject jObject) {
		orderStatus = jObject.optInt("orderStatus");
	}

}
