/*
 * Saves the user's feedback contact by putting it into the request address itself, with method
 * code 1 and UTF-8 as the reported encoding; SaveFeedbackContactResponse accepts the reply unread.
 */
package com.sohu.auto.helper.protocol.feedback;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SaveFeedbackContactRequest extends BaseHttpRequest {

	private String contact;

	public SaveFeedbackContactRequest(String contact) {
		setMethod(1);
		// The contact travels only in the query string, URL-encoded as UTF-8.
		setAbsoluteURI("http://service.example/feedback/mobile/fuser/saveOrUpdate.at?contact="+encodeContact(contact));
	}

	/**
	 * String.valueOf turns a null contact into the text null before encoding; the
	 * UnsupportedEncodingException branch is not expected to run, since every Java platform
	 * supports UTF-8.
	 */
	private static String encodeContact(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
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
