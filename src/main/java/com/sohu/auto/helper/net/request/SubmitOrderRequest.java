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
 * total. The answer gives the new order's id, number and time. The agent-pay service's other JSON posts (the payment,
 * the invoices' company and mailing address) extend it with their path and fields.
 */
public class SubmitOrderRequest extends NewHelperBaseRequest {

	private final JSONObject body = new JSONObject();

	public SubmitOrderRequest(InvoiceOrder order) {
		this("/order/invoiceOrder.at");
		put("title", order.getTitle());
		put("productName", order.getProduct().getName());
		put("contactName", order.getContactName());
		put("contactGender", order.getContactGender());
		put("contactPhone", order.getUserPhone());
		put("contactAddress", order.getContactAddress());
		put("invoiceFlag", order.getInvoiceFlag());
		put("invoiceTitle", order.getInvoiceHeader().getTitle());
		put("totalPrice", order.getTotalPrice().toPlainString());
	}

	/** A post of a JSON body to this path of the agent-pay service; the fields are put by the caller. */
	protected SubmitOrderRequest(String path) {
		setMethod(2);
		setAbsoluteURI(ProtocolDef.PECCANCY_AGENT_PAY + path);
	}

	protected final void put(String name, Object value) {
		try {
			body.put(name, value);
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
