/*
 * Moves a binding from one mobile number to another: the constructor stores said, the old and new
 * numbers and a code, which are posted with a fixed appType to URL_CHANGE_MOBILE_BIND.
 * ChangeMobileBindResponse reads the reply.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeMobileBindRequest extends NewBaseRequest {
	private String said;
	/**
	 * Always "2", since no constructor or setter changes it.
	 */
	private String appType = "2";
	private String old_mobile;
	private String new_mobile;
	private String code;

	public ChangeMobileBindRequest(String said, String old_mobile, String new_mobile, String code) {
		this.said = said;
		this.old_mobile = old_mobile;
		this.new_mobile = new_mobile;
		this.code = code;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_CHANGE_MOBILE_BIND);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Builds a new list on each call, in the order said, appType, old_mobile, new_mobile,
		// code.
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		myList.add(new BasicNameValuePair("said", said));
		myList.add(new BasicNameValuePair("appType", appType));
		myList.add(new BasicNameValuePair("old_mobile", old_mobile));
		myList.add(new BasicNameValuePair("new_mobile", new_mobile));
		myList.add(new BasicNameValuePair("code", code));

		return myList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ChangeMobileBindResponse();
	}

}
