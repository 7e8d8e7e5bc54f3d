/*
 * Builds a request with method code 1 (the code the callback request uses for GET) for a
 * caller-given absolute URI. The reply is a BitmapQueryResponse, no user agent is sent, and
 * caller-supplied headers replace the base class defaults when any are given.
 */
package com.sohu.auto.helper.protocol.peccany;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class BitmapQueryRequest extends BaseHttpRequest {
	private String[][] headers;
	
	public BitmapQueryRequest(String absoluteURI, String[][] headers){
		super();	
		this.headers = headers;
		setAbsoluteURI(absoluteURI);
		setMethod(1);
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new BitmapQueryResponse();
	}

	@Override
	public boolean isNeedUserAgent() {
		return false;
	}

	@Override
	public String[][] getExtraHeaders() {
		String [][] extraHeaders = null;
		int i = 0;

		if(headers != null){
			// Copies only the first two columns of each row, so longer rows lose their extra
			// entries and a row shorter than two entries throws.
			extraHeaders = new String[headers.length][2];	
			for(i = 0;i < extraHeaders.length;i++){
				extraHeaders[i][0] = headers[i][0];
				extraHeaders[i][1] = headers[i][1];
			}
		}
		else{
			extraHeaders = super.getExtraHeaders();			   	
		}

		return extraHeaders;
	}

}
