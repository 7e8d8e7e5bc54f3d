/*
 * Posts a parameter list built by the caller to an account endpoint made by appending the given
 * suffix to ACCOUNT_URL; RegisterMobileRsponse parses the reply. The response is cached under
 * ACCOUNT_URL whatever the suffix, the same cache URL AutoLoginRequest uses, and getCacheByRule
 * accepts any entry. The MDInfo header is appended as in LoginRequest.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class NewLoginRequest extends NewBaseRequest{
	private List<NameValuePair> myList;
	private String url;
	public NewLoginRequest(List<NameValuePair> myList,String url) {
		setMethod(2);
		// The suffix is appended exactly as given, with no separator added, so a suffix s gives
		// ACCOUNT_URL followed directly by s.
		setAbsoluteURI(ProtocolDef.ACCOUNT_URL + url);
		this.myList = myList;
		cacheData = new CacheData();
		setCacheMethod(2);
		cacheData.url = ProtocolDef.ACCOUNT_URL;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Returns the caller's list itself, not a copy.
		return myList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new RegisterMobileRsponse();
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
		// Same merge as LoginRequest: base rows first, MDInfo last, or MDInfo alone when the base
		// returns null.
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
