/*
 * Builds a method 1 request for the top punishments of a city, ordered by the given sortType and
 * sortKey.
 */
package com.sohu.auto.helper.protocol.toppunishes;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetTopPunishesRequest extends BaseHttpRequest {

	public GetTopPunishesRequest(String cityCode, String sortType, String sortKey) {
		setMethod(1);
		try {
			// Only sortKey is URL-encoded as UTF-8, so a value such as "a b" is sent as "a+b";
			// cityCode and sortType go into the query unchanged.
			setAbsoluteURI("http://api.example/wzfx/wzgf/getTopPunishes.at?cityCode=" + cityCode + "&sortType="
					+ sortType + "&sortKey=" + URLEncoder.encode(sortKey, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new GetTopPunishesResponse();
	}

}
