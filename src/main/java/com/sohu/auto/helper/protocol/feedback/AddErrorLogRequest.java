/*
 * Sends an error log text to the feedback service as a form parameter named content, reporting
 * UTF-8 as its encoding; AddErrorLogResponse accepts the reply without reading any field.
 */
package com.sohu.auto.helper.protocol.feedback;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddErrorLogRequest extends BaseHttpRequest {

	private String content;
	public AddErrorLogRequest(String content) {
		this.content = content;
		setMethod(2);
		setAbsoluteURI("http://service.example/feedback/mobile/fuser/saveLog.at?");
	}
	
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null content yields an empty parameter list rather than a pair with a null value.
		if (content != null) {
			params.add(new BasicNameValuePair("content",content));
		}
		return params;
	}
	
	@Override
	public String getEncoding() {
		return "UTF-8";
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new AddErrorLogResponse();
	}

}
