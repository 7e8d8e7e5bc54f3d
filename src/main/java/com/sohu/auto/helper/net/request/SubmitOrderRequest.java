package com.sohu.auto.helper.net.request;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entity.order.InvoiceOrder;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places the order as it was written: what it is for, the contact, the invoice choice and the
 * total. The answer gives the new order's id, number and time.
 */
public class SubmitOrderRequest extends NewHelperBaseRequest {

	private final JSONObject body = new JSONObject();

	public SubmitOrderRequest(InvoiceOrder order) {
		setMethod(2);
		setAbsoluteURI(ProtocolDef.PECCANCY_AGENT_PAY + "/order/invoiceOrder.at");
		try {
			body.put("title", order.getTitle());
			body.put("productName", order.getProduct().getName());
			body.put("contactName", order.getContactName());
			body.put("contactGender", order.getContactGender());
			body.put("contactPhone", order.getUserPhone());
			body.put("contactAddress", order.getContactAddress());
			body.put("invoiceFlag", order.getInvoiceFlag());
			body.put("invoiceTitle", order.getInvoiceHeader().getTitle());
			body.put("totalPrice", order.getTotalPrice().toPlainString());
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
