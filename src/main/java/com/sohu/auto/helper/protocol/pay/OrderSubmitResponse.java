/*
 * Reads the ids, status, times and service phone returned after an order is submitted. The initial
 * values 0, 0 and 1 hold only until onResult runs, because optInt writes 0 for a missing key;
 * missing strings become empty strings.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

/**
 * 订单提交成功
 */
public class OrderSubmitResponse extends NewHelperBaseJSONResponse {
	/**
	 * 账单(请求)id
	 */
	private int billId = 0;
	/**
	 * 订单id
	 */
	private int orderId = 0;
	/**
	 * 订单状态
	 */
	private int orderStatus = 1;
	/**
	 * 订单的剩余操作时间
	 */
	private String remainingTime;
	/**
	 * 订单时间
	 */
	private String orderTime;
	/**
	 * 客服手机
	 */
	private String mobilePhone;

	public int getOrderId() {
		return orderId;
	}

	public int getBillId() {
		return billId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getRemainingTime() {
		return remainingTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	@Override
	public void onResult(JSONObject jObject) {
		billId = jObject.optInt("billId");
		orderId = jObject.optInt("orderId");
		orderStatus = jObject.optInt("orderStatus");
		// The server's expiresTime is kept as remainingTime.
		remainingTime = jObject.optString("expiresTime");
		orderTime = jObject.optString("orderTime");
		mobilePhone = jObject.optString("mobilePhone");
	}
}
