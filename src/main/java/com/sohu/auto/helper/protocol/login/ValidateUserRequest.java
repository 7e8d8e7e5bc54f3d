/*
 * Asks whether an account exists for a mail address by putting the URL-encoded address in the
 * query string of URL_VALIDATEUSER; ValidateUserResponse reads the answer.
 */
package com.sohu.auto.helper.protocol.login;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ValidateUserRequest extends BaseHttpRequest {

	public ValidateUserRequest(String userName) {
		setAbsoluteURI(ProtocolDef.URL_VALIDATEUSER + "?mail=" + encode(userName));
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ValidateUserResponse();
	}

}
