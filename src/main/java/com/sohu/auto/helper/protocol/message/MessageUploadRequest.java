package com.sohu.auto.helper.protocol.message;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.protocol.ProtocolDef;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Tells the server which messages the device holds (ids and their content, comma-joined); the
 * answer (MessageUploadResponse) lists the messages it does not hold yet.
 */
public class MessageUploadRequest extends BaseJSONRequest {

	public MessageUploadRequest(String messageIds, String hashCodes) {
		setMethod(1);
		try {
			setAbsoluteURI(ProtocolDef.DOMAIN + "/mobile/message/upload.at?ids=" + URLEncoder.encode(messageIds, "UTF-8")
					+ "&hashcodes=" + URLEncoder.encode(hashCodes, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new MessageUploadResponse();
	}
}
