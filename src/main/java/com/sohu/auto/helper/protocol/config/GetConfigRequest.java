/*
 * Fixed request for the switch configuration, sent with method code 1; createResponse supplies the
 * GetConfigResponse that parses its reply.
 */
package com.sohu.auto.helper.protocol.config;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GetConfigRequest extends BaseHttpRequest {

	public GetConfigRequest() {
		setAbsoluteURI("http://service.example/newmobile/switch/getSwitchConfig.at");
		setMethod(1);
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new GetConfigResponse();
	}

}
