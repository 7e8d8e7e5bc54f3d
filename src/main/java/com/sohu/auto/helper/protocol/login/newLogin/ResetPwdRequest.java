/*
 * Posts a mobile number, a new password and a verification code to the reset-password URL. The
 * response is an anonymous NewBaseJSONResponse whose onResult reads nothing from the body, and no
 * cache data is set up.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPwdRequest extends NewBaseRequest {
	/**
	 * These public fields are read only when getPostParams builds the form, so values changed
	 * after construction are the ones sent.
	 */
	public String mobile;
	public String password;
	public String code;

	public ResetPwdRequest(String mobile, String password, String code) {
		super();
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_RESET_PWD);
		this.mobile = mobile;
		this.password = password;
		this.code = code;

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new NewBaseJSONResponse() {
			@Override
			public void onResult(JSONObject jObject) {
			}
		};
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		myList.add(new BasicNameValuePair("mobile", mobile));
		myList.add(new BasicNameValuePair("password", password));
		myList.add(new BasicNameValuePair("code", code));
		// appType is the fixed "2" that the login, register and security-code requests also send.
		myList.add(new BasicNameValuePair("appType", "2"));

		return myList;
	}
}
