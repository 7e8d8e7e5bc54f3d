/*
 * Changes the password: the new password, its confirmation and the current password are kept in
 * fields and sent as the form fields newPwd, confPwd and password to URL_UPDATEPWD.
 * UpdatePwdResponse handles the reply.
 */
package com.sohu.auto.helper.protocol.login;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdRequest extends BaseJSONRequest {
	private String newPwd;
	private String confPwd;
	private String password;

	public UpdatePwdRequest(String newPwd, String confPwd, String password) {
		setMethod(2);
		// The passwords travel in the posted form (getPostParams), not in the URL.
		setAbsoluteURI(ProtocolDef.URL_UPDATEPWD);
		this.newPwd = newPwd;
		this.confPwd = confPwd;
		this.password = password;
		// requestId is the bare endpoint, so every password change carries the same id whatever
		// the values.
		requestId=ProtocolDef.URL_UPDATEPWD;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("newPwd", newPwd));
		params.add(new BasicNameValuePair("confPwd", confPwd));
		params.add(new BasicNameValuePair("password", password));
		return params;
	}

	/**
	 * Left empty because this request puts nothing into a JSON body.
	 */
	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UpdatePwdResponse();
	}
	
}
