/*
 * Registers an account by e-mail: the constructor stores the address and password, and
 * getPostParams sends them as the form fields mail and pwd, with the address reused as nickName.
 * MailRegisterResponse reads the reply.
 */
package com.sohu.auto.helper.protocol.login;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MailRegisterRequest extends BaseHttpRequest {
	private String mailName;
	private String password;

	public MailRegisterRequest(String mailName, String password) {
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_MAILREG);
		this.mailName = mailName;
		this.password = password;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mail", mailName));
		params.add(new BasicNameValuePair("pwd", password));
		// No separate nickname is taken, so the mail address is sent as the nickName.
		params.add(new BasicNameValuePair("nickName", mailName));
		return params;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new MailRegisterResponse();
	}

}
