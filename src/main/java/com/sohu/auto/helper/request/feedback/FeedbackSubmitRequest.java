package com.sohu.auto.helper.request.feedback;

import com.sohu.auto.helper.protocol.feedback.AddFeedbackRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Sends one feedback text with the kind the user picked: the feedback request of
 * {@link AddFeedbackRequest}, with the kind added.
 */
public class FeedbackSubmitRequest extends AddFeedbackRequest {

	private final String feedbackType;

	public FeedbackSubmitRequest(String feedbackType, String content) {
		super(content, null);
		this.feedbackType = feedbackType;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = super.getPostParams();
		params.add(new BasicNameValuePair("type", feedbackType));
		return params;
	}
}
