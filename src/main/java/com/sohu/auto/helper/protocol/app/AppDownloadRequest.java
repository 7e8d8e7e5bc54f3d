/*
 * Request that fetches whatever absolute URL it is given, with method code 1, and hands the reply
 * to AppDownloadResponse.
 */
package com.sohu.auto.helper.protocol.app;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class AppDownloadRequest extends BaseHttpRequest{
	
	public AppDownloadRequest(String url){
		this.setAbsoluteURI(url);
		this.setMethod(1);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AppDownloadResponse();
	}

}
