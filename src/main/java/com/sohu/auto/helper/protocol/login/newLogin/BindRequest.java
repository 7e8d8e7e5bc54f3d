/*
 * Binds a phone by posting a parameter list built by the caller to URL_BIND_PHONE, declaring utf-8
 * for both encoding and charset; BindResponse handles the reply.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class BindRequest extends NewBaseRequest {

	private List<NameValuePair> myList;

	public BindRequest(List<NameValuePair> myList) {
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_BIND_PHONE);
		this.myList = myList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BindResponse();
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Returns the caller's list itself, so changes the caller makes later show up in the
		// request.
		return myList;
	}

	@Override
	public String getEncoding() {
		return "utf-8";
	}

	@Override
	public String getCharset() {
		return "utf-8";
	}

}
