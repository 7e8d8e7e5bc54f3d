package com.sohu.auto.helper.protocol.feedback;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class SaveFeedbackContactRequest extends BaseHttpRequest {

	private String contact;

	public SaveFeedbackContactRequest(String contact) {
		setMethod(1);
		// The contact travels only in the query string and is appended exactly as passed in.
		setAbsoluteURI("http://service.example/feedback/mobile/fuser/saveOrUpdate.at?contact="+contact);
	}
	@Override
	public String getEncoding() {
		return "UTF-8";
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new SaveFeedbackContactResponse();
	}

}
