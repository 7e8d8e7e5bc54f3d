/*
 * Requests the punishment details for one area of a city, using method 2 with cityCode and area
 * sent as name-value parameters from getPostParams rather than in the URL, encoded as UTF-8.
 */
package com.sohu.auto.helper.protocol.toppunishes;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetPunishDetailRequest extends BaseHttpRequest {

	private String mCityCode;
	private String area;

	public GetPunishDetailRequest(String cityCode, String area) {
		this.mCityCode = cityCode;
		this.area = area;
		setMethod(2);
		setAbsoluteURI("http://api.example/wzfx/wzgf/getPunishDetail.at");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The pairs are built fresh on each call in the order cityCode, area; either may carry a
		// null value if the constructor received null.
		nameValuePairs.add(new BasicNameValuePair("cityCode", mCityCode));
		nameValuePairs.add(new BasicNameValuePair("area", area));
		return nameValuePairs;
	}

	@Override
	public String getEncoding() {
		return "UTF-8";
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new GetPunishDetailResponse();
	}

}
