/*
 * Builds a paged request for inbox message summaries, putting aid, nid, deviceId, ps and dir in
 * the query string. GetNewInboxMsgListResponse parses the reply, and no authorization is attached.
 */
package com.sohu.auto.helper.protocol.newinbox;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GetNewInboxMsgListRequest extends BaseHttpRequest{
	private String aid = "2";
	private String nid;
	private String deviceId;
	private String ps;
	private String dir;
	public GetNewInboxMsgListRequest(String nid, String deviceId, String ps, String dir){
		// aid is "2" here because field initializers run before the constructor body; the
		// arguments are appended as given.
		setAbsoluteURI("http://mntp.mobile.carhelper.example/mntp/external/pull.at" + "?aid=" + aid +"&nid="+ nid+"&deviceId="+deviceId+"&ps="+ps+"&dir="+dir);
		setMethod(1);
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new GetNewInboxMsgListResponse();
	}
	@Override
	public boolean isNeedAuthorization() {
		return false;
	}
}
