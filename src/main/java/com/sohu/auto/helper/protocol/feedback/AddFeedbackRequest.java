/*
 * Sends user feedback text and a car number as form parameters, with UTF-8 as the reported
 * encoding; AddFeedbackReponse accepts the reply without reading it.
 */
package com.sohu.auto.helper.protocol.feedback;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddFeedbackRequest extends BaseHttpRequest {

	String content;
	String carNum;
	public AddFeedbackRequest(String content, String carNum) {
		this.content = content;
		this.carNum = carNum;
		setMethod(2);
		setAbsoluteURI("http://service.example/feedback/mobile/fuser/saveFeedback.at?");
	}
	
	@Override
	public String getEncoding() {
		return "UTF-8";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Each parameter is added only when non-null, so content "slow" with a null carNum gives
		// the single pair content=slow, and two nulls give an empty list.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (content != null) {
			params.add(new BasicNameValuePair("content",content));
		}
		if (carNum != null) {
			params.add(new BasicNameValuePair("carNum",carNum));
		}
		return params;
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new AddFeedbackReponse();
	}

}
