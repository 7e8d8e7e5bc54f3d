package com.sohu.auto.helper.net.request;

import com.sohu.auto.helper.protocol.pay.GetExpiresTimeRequest;

/**
 * Asks the server what has become of a paid order: its status and deadline (a
 * GetExpiresTimeResponse).
 */
public class ConfirmPaymentRequest extends GetExpiresTimeRequest {

	public ConfirmPaymentRequest(int orderId) {
		super(orderId);
	}
}
