/*
 * Builds a paged request for one city's promotions: the city code, the start offset and a page
 * size of 10 go into the query string. The URL is also stored in the cache data, and
 * createResponse supplies the PromotionsResponse parser.
 */
package com.sohu.auto.helper.protocol.violation_third;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

public class PromotionsRequest extends NewBaseRequest {
	private int start;
	private String citycode;
	private int count;

	public PromotionsRequest(String citycode, int start) {
		this.citycode = citycode;
		this.start = start;
		// The page size is fixed; callers page by moving start in steps of this value.
		this.count = 10;
		setMethod(1);
		// For citycode "X" and start 20 this gives the endpoint followed by
		// "?citycode=X&start=20&count=10".
		String url = ProtocolDef.PROMOTIONS + "?citycode=" + citycode + "&start=" + start
				+ "&count=" + count;
		setAbsoluteURI(url);
		cacheData = new CacheData();
		setCacheMethod(2);
		cacheData.url = url;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new PromotionsResponse();
	}

}
