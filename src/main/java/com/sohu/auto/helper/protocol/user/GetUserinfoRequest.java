/*
 * Builds a user-info query with the user id in the query string. It also sets up a CacheData entry
 * whose url and request match that query. Because getCacheByRule always returns false, no stored
 * entry is chosen by rule. Replies are parsed by GetUserinfoResponse.
 */
package com.sohu.auto.helper.protocol.user;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.protocol.ProtocolDef;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserinfoRequest extends BaseJSONRequest {

	public GetUserinfoRequest(String userid) {
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_GETUSERINFO + "?userId=" + userid);

		// 设置缓存
		requestId = ProtocolDef.URL_GETUSERINFO;
		setCacheMethod(2);
		
		cacheData = new CacheData();
		cacheData.url = ProtocolDef.URL_GETUSERINFO + "?userId=" + userid;
		cacheData.request = "?userId=" + userid;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new GetUserinfoResponse();
	}

	/**
	 * The body stays empty; the only parameter travels in the URL.
	 */
	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
		
	}

	@Override
	public int needCacheResponse() {
		return 2;
	}

	@Override
	public boolean getCacheByRule(CacheData recentData) {
		return false;
	}

}
