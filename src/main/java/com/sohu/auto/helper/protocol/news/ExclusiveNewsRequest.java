/*
 * Requests a page of exclusive news, passing mid and dir in the query string.
 * ExclusiveNewsResponse parses the reply, and no authorization is attached.
 */
package com.sohu.auto.helper.protocol.news;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class ExclusiveNewsRequest extends  BaseHttpRequest {
	private String mid;
	private int dir;
	public ExclusiveNewsRequest(String mid,int dir) 
	{
		setMethod(1);
		// dir is an int, so it is appended as decimal text; for example, 1 gives "&dir=1".
		setAbsoluteURI("http://mobile.carhelper.example/mcms2/external/l.at" + "?mid=" + mid + "&dir=" + dir);
		
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new ExclusiveNewsResponse();
	}
	
	@Override
	public boolean isNeedAuthorization() {
		return false;
	}
}
