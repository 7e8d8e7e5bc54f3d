/*
 * Asks the account service for a verification code for a mobile number, posting only that number
 * and a fixed appType of "2". Unlike the login and register requests, it sets up no cache data and
 * does not override the cache hooks. SecurityCodeResponse receives the reply.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SecurityCodeRequest extends NewBaseRequest {
	private String mobile;

	public SecurityCodeRequest(String mobile) {
		super();
		this.mobile = mobile;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.ACCOUNT_URL + "/external/security_code.at");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		myList.add(new BasicNameValuePair("mobile", mobile));
		myList.add(new BasicNameValuePair("appType", "2"));

		return myList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SecurityCodeResponse();
	}

}
