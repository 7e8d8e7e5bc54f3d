package com.sohu.auto.helper.protocol.inspection;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the annual inspection reminder of a car on the server: its last inspection month
 * ("yyyy-MM") and its vehicle type code (0-4, the rules of AnnInsArithmetic). The server refuses a
 * car that already has one; InspectionUpdateRequest changes it.
 */
public class InspectionAddRequest extends BaseHttpRequest {

	private final String carId;
	private final String inspectionDate;
	private final String typeCode;

	public InspectionAddRequest(String carId, String inspectionDate, String typeCode) {
		this(ProtocolDef.CAR_URL + "/mobile/vehicle/inspection/add.at", carId, inspectionDate, typeCode);
	}

	protected InspectionAddRequest(String url, String carId, String inspectionDate, String typeCode) {
		this.carId = carId;
		this.inspectionDate = inspectionDate;
		this.typeCode = typeCode;
		setMethod(2);
		setAbsoluteURI(url);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("carId", carId));
		params.add(new BasicNameValuePair("inspectionDate", inspectionDate));
		params.add(new BasicNameValuePair("typeCode", typeCode));
		return params;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new InspectionResponse();
	}
}
