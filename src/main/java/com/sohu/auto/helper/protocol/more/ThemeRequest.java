/*
 * Requests a theme list from a URL supplied by the caller and sets cache method 2. Both
 * cacheData.url and cacheData.request are set to URL_GETTHEMEURL whatever absoluteURI is.
 * needCacheResponse returns 2, and getCacheByRule accepts every cached entry it is given.
 */
package com.sohu.auto.helper.protocol.more;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

public class ThemeRequest extends BaseHttpRequest {
	
	public ThemeRequest(String absoluteURI) {
		setAbsoluteURI(absoluteURI);
		setMethod(1);
		setCacheMethod(2);
		cacheData = new CacheData();
		cacheData.url = ProtocolDef.URL_GETTHEMEURL;
		cacheData.request = ProtocolDef.URL_GETTHEMEURL;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ThemeResponse();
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
