/*
 * Fixed request, method code 1, for the user's stored feedback contact; GetUserContactResponse
 * reads contact and deviceId from the reply.
 */
package com.sohu.auto.helper.protocol.feedback;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GetUserContactRequest extends BaseHttpRequest {

	public GetUserContactRequest() {
		setMethod(1);
		setAbsoluteURI("http://service.example/feedback/mobile/fuser/get.at?");
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new GetUserContactResponse();
	}

}
