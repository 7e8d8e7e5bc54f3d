package com.sohu.auto.helper.protocol.inspection;

import com.sohu.auto.helper.protocol.ProtocolDef;

/** Changes the annual inspection reminder a car already has on the server. */
public class InspectionUpdateRequest extends InspectionAddRequest {

	public InspectionUpdateRequest(String carId, String inspectionDate, String typeCode) {
		super(ProtocolDef.CAR_URL + "/mobile/vehicle/inspection/update.at", carId, inspectionDate, typeCode);
	}
}
