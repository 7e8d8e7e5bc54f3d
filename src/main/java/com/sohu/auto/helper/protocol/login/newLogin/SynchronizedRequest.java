/*
 * Posts a user-data sync call carrying a user id, the device IMEI from ClientSession, a fixed
 * "first" flag of "0" and the app version. SynchronizedResponse receives the reply, and no cache
 * data is set up.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户数据同步接口
 */
public class SynchronizedRequest extends NewBaseRequest {
	private String newuserId;

	public SynchronizedRequest(String newuserId) {
		super();
		this.newuserId = newuserId;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_SYNCHRONIZED);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SynchronizedResponse();
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		// RegisterMobileRsponse stores the "said" value through the session's setNewuserid, which
		// matches this parameter's name.
		myList.add(new BasicNameValuePair("newuserId", newuserId));
		// IMEI is read each time the form is built, not at construction as with
		// RegisterMobileRequest's appToken.
		myList.add(new BasicNameValuePair("deviceID", ClientSession.getInstance().IMEI));
		myList.add(new BasicNameValuePair("first", "0"));
		myList.add(new BasicNameValuePair("version", Version.version));

		return myList;
	}

}
