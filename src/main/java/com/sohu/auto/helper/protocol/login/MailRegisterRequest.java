package com.sohu.auto.helper.protocol.login;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MailRegisterRequest extends BaseHttpRequest {

	public MailRegisterRequest(String mailName, String password) {
		// The mail address is sent twice, as mail and as nickName.
		setAbsoluteURI(ProtocolDef.URL_MAILREG + "?mail=" + encode(mailName) + "&pwd="
				+ encode(password) + "&nickName=" + encode(mailName));
	}

	private static String encode(String value) {
		try {
			// String.valueOf turns a null argument into the text "null" rather than throwing.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new MailRegisterResponse();
	}

}
