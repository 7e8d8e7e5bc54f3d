package com.sohu.auto.helper.protocol.app;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

/** Asks for the newest version of the app (its number, notes, download URL and whether it must be installed). */
public class AppUpdateRequest extends BaseHttpRequest {

	public AppUpdateRequest() {
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_APPUPDATE);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AppUpdateResponse();
	}
}
