/*
 * Sends a mobile-number registration to the register_mobile endpoint with a verification code and
 * a password, and reuses RegisterMobileRsponse to parse the account that comes back. Besides the
 * three constructor values, the form carries the device IMEI from ClientSession as appToken, plus
 * fixed appType and deviceType numbers.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  描述：手机注册
 */
public class RegisterMobileRequest extends NewBaseRequest {
	private String mobile;
	private String code;
	private String password;
	/**
	 * This is read once when the request object is built, so a later reassignment of the session
	 * IMEI does not reach this request.
	 */
	private String appToken = ClientSession.getInstance().IMEI;
	private int appType = 2;
	private int deviceType = 1;

	public RegisterMobileRequest(String mobile, String code, String password) {
		super();
		setMethod(2);
		setAbsoluteURI(ProtocolDef.ACCOUNT_URL + "/external/register_mobile.at");
		this.mobile = mobile;
		this.code = code;
		this.password = password;

		cacheData = new CacheData();
		setCacheMethod(2);
		cacheData.url = ProtocolDef.ACCOUNT_URL;

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new RegisterMobileRsponse();
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Each call also records the mobile number as the session user name.
		ClientSession.getInstance().setUserName(mobile);
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		myList.add(new BasicNameValuePair("mobile", mobile));
		myList.add(new BasicNameValuePair("code", code));
		myList.add(new BasicNameValuePair("password", password));
		myList.add(new BasicNameValuePair("appToken", appToken));
		// The int fields become strings through concatenation with an empty string, giving "2" and
		// "1".
		myList.add(new BasicNameValuePair("appType", appType + ""));
		myList.add(new BasicNameValuePair("deviceType", deviceType + ""));

		return myList;
	}

	@Override
	public int needCacheResponse() {

		return 2;
	}

	@Override
	public boolean getCacheByRule(CacheData cacheData) {
		return true;
	}

}
