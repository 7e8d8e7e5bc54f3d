/*
 * Builds a request that posts a car's id, certificate date and certificate type to the
 * add-car-check URL, and names AddCarCheckInfoResponse as the parser for the reply. The
 * constructor stores the three values and picks the URL; getPostParams later turns them into form
 * pairs.
 */
package com.sohu.auto.helper.protocol.carcheck;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddCarCheckInfoRequest extends BaseHttpRequest {
	private String mCarId;
	private String mCertificateDate;
	private String mCertificateType;

	public AddCarCheckInfoRequest(String carId, String certificateDate, String certificateType) {
		mCarId = carId;
		mCertificateDate = certificateDate;
		mCertificateType = certificateType;
		setMethod(2);
		// With a user name in the session the bare URL is used; without one, the session's IMEI is
		// appended as a deviceId query parameter to identify the device instead.
		if (ClientSession.getInstance().getUserName() != null) {
			setAbsoluteURI(ProtocolDef.URL_ADD_CAR_CHECK_INFO);
		} else {
			setAbsoluteURI(ProtocolDef.URL_ADD_CAR_CHECK_INFO + "?deviceId=" + ClientSession.getInstance().IMEI);
		}
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Pairs are built fresh on each call in the order carId, certificateDate, certificateType,
		// from the values given to the constructor.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("carId", mCarId));
		nameValuePairs.add(new BasicNameValuePair("certificateDate", mCertificateDate));
		nameValuePairs.add(new BasicNameValuePair("certificateType", mCertificateType));
		return nameValuePairs;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AddCarCheckInfoResponse();
	}
}
