package com.sohu.auto.helper.net.request;

/**
 * Hands the payment of the user's order to a pay method (its code, e.g. "alipay_mobile"); the
 * answer's "order" is what the pay client is given.
 */
public class SubmitPaymentRequest extends SubmitOrderRequest {

	public SubmitPaymentRequest(int orderId, int userId, String payment) {
		super("/order/invoiceOrderPay.at");
		put("orderId", orderId);
		put("userId", userId);
		put("payment", payment);
	}
}
