/*
 * Logs in again from a stored said value, posted as the only form field to URL_AUTO_LOGIN, with
 * RegisterMobileRsponse parsing the reply. The response is cached under ACCOUNT_URL, the same
 * cache URL NewLoginRequest uses, and getCacheByRule accepts any cache entry. As in LoginRequest,
 * an MDInfo header is appended after the base class headers.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AutoLoginRequest extends NewBaseRequest{
	
	private String said;
	public AutoLoginRequest(String said) {
		this.said = said;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_AUTO_LOGIN);
		cacheData = new CacheData();
		setCacheMethod(2);
		// The cache key is the account base URL, not the auto-login endpoint the request is sent
		// to.
		cacheData.url = ProtocolDef.ACCOUNT_URL;
		
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new RegisterMobileRsponse();
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		myList.add(new BasicNameValuePair("said", said));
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
		// Same merge as LoginRequest: base rows are copied and an MDInfo row is added last, or a
		// single MDInfo row is returned when the base gives null.
		String[][] strs = super.getExtraHeaders();
		String[][] retStrs;
		if (strs == null) {
			retStrs = new String[1][2];
			retStrs[0][0] = "MDInfo";
			retStrs[0][1] = AutoApplication.mDInfo;
		} else {
			retStrs = new String[strs.length + 1][2];
			for (int i = 0; i < strs.length; i++) {
				retStrs[i][0] = strs[i][0];
				retStrs[i][1] = strs[i][1];
			}
			retStrs[strs.length][0] = "MDInfo";
			retStrs[strs.length][1] = AutoApplication.mDInfo;
		}
		return retStrs;
	}

}
