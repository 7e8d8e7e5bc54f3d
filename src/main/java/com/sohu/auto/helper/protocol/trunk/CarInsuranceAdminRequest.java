/*
 * Builds the request that sends a car id and an ecarinfo6 value as form parameters to the fixed
 * car insurance URI, and names CarInsuranceAdminResponse as the parser for the reply.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CarInsuranceAdminRequest extends BaseHttpRequest
{
	private String mCarId;
	private String mEcarinfo6;

	public CarInsuranceAdminRequest(String carId, String ecarinfo6){
		mCarId = carId;
		mEcarinfo6 = ecarinfo6;

		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_CAR_INSURANCE);
	}

	@Override
	public List<NameValuePair> getPostParams()
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("carId", mCarId));
		// Both pairs are always added, so a null carId or ecarinfo6 still goes into the form as a
		// pair, unlike the used-car requests, which leave out null fields.
		nameValuePairs.add(new BasicNameValuePair("ecarinfo6", mEcarinfo6));

		return nameValuePairs;
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new CarInsuranceAdminResponse();
	}
}
