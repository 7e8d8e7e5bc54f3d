package com.sohu.auto.helper.protocol.login;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdRequest extends BaseJSONRequest {

	public UpdatePwdRequest(String newPwd, String confPwd, String password) {
		setMethod(1);
		// The passwords travel in the query string; fillBody adds nothing to the body.
		setAbsoluteURI(ProtocolDef.URL_UPDATEPWD + "?newPwd="
				+ encode(newPwd) + "&confPwd=" + encode(confPwd)+ "&password=" + encode(password));
		// The request id is the bare URL, so the password values never appear in it.
		requestId=ProtocolDef.URL_UPDATEPWD;
	}

	private static String encode(String value) {
		try {
			// UTF-8 is a charset every JVM must support, so the catch is not reached in practice.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UpdatePwdResponse();
	}
	
}
