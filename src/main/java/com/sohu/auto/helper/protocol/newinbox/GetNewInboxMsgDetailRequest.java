/*
 * Builds the request for one inbox message's detail, putting aid, nid and deviceId into the query
 * string. GetNewInboxMsgDetailResponse parses the reply, and no authorization is attached.
 */
package com.sohu.auto.helper.protocol.newinbox;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GetNewInboxMsgDetailRequest extends BaseHttpRequest {
	/**
	 * Field initializers run before the constructor body, so aid already holds "2" when the URL is
	 * built.
	 */
	private String aid = "2";
	private String nid;
	private String deviceId;
	
	public GetNewInboxMsgDetailRequest(String nid,String deviceId){
		setMethod(1);
		// Arguments are concatenated as given, so a null argument appears as the text null in the
		// query.
		setAbsoluteURI("http://mntp.mobile.carhelper.example/mntp/external/getN.at" + "?aid=" + aid +"&nid="+ nid+"&deviceId="+deviceId);
		
		
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new GetNewInboxMsgDetailResponse();
	}
	@Override
	public boolean isNeedAuthorization() {
		return false;
	}

}
