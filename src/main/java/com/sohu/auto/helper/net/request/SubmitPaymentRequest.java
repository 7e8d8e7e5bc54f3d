package com.sohu.auto.helper.net.request;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the payment of the user's order to a pay method (its code, e.g. "alipay_mobile"); the
 * answer's "order" is what the pay client is given.
 */
public class SubmitPaymentRequest extends NewHelperBaseRequest {

	private final JSONObject body = new JSONObject();

	public SubmitPaymentRequest(int orderId, int userId, String payment) {
		setMethod(2);
		setAbsoluteURI(ProtocolDef.PECCANCY_AGENT_PAY + "/order/invoiceOrderPay.at");
		try {
			body.put("orderId", orderId);
			body.put("userId", userId);
			body.put("payment", payment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillOutputStream(ControlRunnable currentThread, OutputStream output, INetStateListener stateReceiver)
			throws IOException {
		output.write(body.toString().getBytes("UTF-8"));
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new NewHelperBaseJSONResponse() {
			@Override
			public void onResult(JSONObject jObject) {
			}
		};
	}
}
