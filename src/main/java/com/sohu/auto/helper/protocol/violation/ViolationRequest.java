package com.sohu.auto.helper.protocol.violation;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

/**
 * The violations the server keeps for the cars of the garage: the signed-in user's (by saaId and
 * newuserid), else this device's.
 */
public class ViolationRequest extends BaseHttpRequest {
	private static final String URL = ProtocolDef.DOMAIN + "/mobile/violation/list.at";

	public ViolationRequest() {
		setMethod(METHOD_GET);
		ClientSession session = ClientSession.getInstance();
		if (session.getUserName() != null) {
			setAbsoluteURI(URL + "?saaId=" + session.getSaaid() + "&newuserid="
					+ session.getNewuserid());
		} else {
			setAbsoluteURI(URL + "?deviceId=" + session.IMEI);
		}
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ViolationResponse();
	}
}
