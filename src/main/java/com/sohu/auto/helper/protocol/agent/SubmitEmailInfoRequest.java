package com.sohu.auto.helper.protocol.agent;

import android.content.Context;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.model.invoice.EmailInfo;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends where the user's invoices are mailed (receiver, region, street, postal code, phone); the
 * answer is STATUS and ERRMSG.
 */
public class SubmitEmailInfoRequest extends NewHelperBaseRequest {

	private final JSONObject body = new JSONObject();

	public SubmitEmailInfoRequest(Context context, EmailInfo emailInfo) {
		setMethod(2);
		setAbsoluteURI(ProtocolDef.PECCANCY_AGENT_PAY + "/invoice/address.at");
		try {
			body.put("name", emailInfo.getName());
			body.put("provinces", emailInfo.getProvinces());
			body.put("cityName", emailInfo.getCityName());
			body.put("cityCode", emailInfo.getCityCode());
			body.put("number", emailInfo.getNumber());
			body.put("code", emailInfo.getCode());
			body.put("phone", emailInfo.getPhone());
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
