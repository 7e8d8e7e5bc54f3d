package com.sohu.auto.helper.protocol.agent;

import android.content.Context;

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
 * Sends the company the user's invoices are made out to; the answer is STATUS and ERRMSG.
 */
public class SubmitInvoiceRequest extends NewHelperBaseRequest {

	private final JSONObject body = new JSONObject();

	public SubmitInvoiceRequest(Context context, String companyName) {
		setMethod(2);
		setAbsoluteURI(ProtocolDef.PECCANCY_AGENT_PAY + "/invoice/title.at");
		try {
			body.put("companyName", companyName);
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
