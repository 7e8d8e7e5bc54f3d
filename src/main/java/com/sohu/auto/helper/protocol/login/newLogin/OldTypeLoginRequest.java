/*
 * Builds the login request for a user who signs in with a mail address or a mobile number plus a
 * password. The constructor picks the endpoint by whether the name contains "@", and getPostParams
 * repeats that test to choose the "mail" or "mobile" form field, so the two always agree.
 * RegisterMobileRsponse parses the reply. Each request also carries an extra MDInfo header read
 * from AutoApplication.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 老用户登录
 */
public class OldTypeLoginRequest extends NewBaseRequest {

	private String name;
	private String pwd;

	public OldTypeLoginRequest(String name, String pwd) {
		super();
		this.name = name;
		this.pwd = pwd;
		setMethod(2);
		// The name must be non-null here, because contains is called on it before getPostParams
		// makes any empty check.
		if (name.contains("@")) {// 邮箱地址登录
			setAbsoluteURI(ProtocolDef.ACCOUNT_URL + "/external/login_passport.at");
		} else {
			setAbsoluteURI(ProtocolDef.ACCOUNT_URL + "/external/login_mobile.at");
		}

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
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		// An empty name or password is left out of the form instead of being sent blank, while
		// appType is always added.
		if (!StringUtils.isEmpty(name)) {
			if (name.contains("@")) {// 邮箱地址登录
				myList.add(new BasicNameValuePair("mail", name));

			} else {// 手机号码登录
				myList.add(new BasicNameValuePair("mobile", name));
			}
		}
		if (!StringUtils.isEmpty(pwd)) {
			myList.add(new BasicNameValuePair("password", pwd));
		}
		myList.add(new BasicNameValuePair("appType", "2"));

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

	@Override
	public String[][] getExtraHeaders() {
		String[][] strs;
		String[][] superStrs = super.getExtraHeaders();
		// With no inherited headers, the result holds only the MDInfo pair.
		if (superStrs == null) {
			strs = new String[1][2];
			strs[0][0] = "MDInfo";
			strs[0][1] = AutoApplication.mDInfo;

		} else {
			// Copies the inherited header pairs and appends MDInfo last. For example, two
			// inherited rows give a three-row array with MDInfo at index 2.
			strs = new String[superStrs.length + 1][2];
			for (int i = 0; i < superStrs.length; i++) {
				strs[i][0] = superStrs[i][0];
				strs[i][1] = superStrs[i][1];

			}
			strs[superStrs.length][0] = "MDInfo";
			strs[superStrs.length][1] = AutoApplication.mDInfo;
		}
		return strs;
	}

}
