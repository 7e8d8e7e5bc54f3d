/*
 * Registers a device by sending deviceId, deviceModel and systemVer in the query string, with no
 * authorization. MsgRegisterResponse handles the reply and reads no body fields.
 */
package com.sohu.auto.helper.protocol.newinbox;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class MsgRegisterRequest extends BaseHttpRequest {
	
	public MsgRegisterRequest (String deviceId, String deviceModel, String systemVer){
		
		setMethod(1);
		// Arguments are concatenated as given, so a null one appears as the text null.
		setAbsoluteURI("http://mntp.mobile.carhelper.example/mntp/external/register.at" + "?deviceId=" + deviceId + "&deviceModel=" + deviceModel + "&systemVer=" + systemVer);
	}
	
	@Override
	public BaseHttpResponse createResponse(){
		return new MsgRegisterResponse();
	}
	
	@Override
	public boolean isNeedAuthorization() {
		return false;
	}

}
