/*
 * Fetches one image from a full URL and hands the same URL and Context to its response, which
 * names and stores the file.
 */
package com.sohu.auto.helper.protocol.init;

import android.content.Context;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GetInitPicRequest extends BaseHttpRequest {

	private Context context;
	private String picUrlString;

	public GetInitPicRequest(String picUrlString, Context context) {
		this.context = context;
		this.picUrlString = picUrlString;
		setMethod(1);
		setAbsoluteURI(picUrlString);
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new GetInitPicResponse(context, picUrlString);
	}

}
