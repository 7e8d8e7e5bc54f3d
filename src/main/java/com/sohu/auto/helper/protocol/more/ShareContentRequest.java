/*
 * Request to the fixed share-content URL with no query or body of its own. Replies parse into
 * ShareContentResponse.
 */
package com.sohu.auto.helper.protocol.more;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

public class ShareContentRequest extends BaseHttpRequest {
	
	public ShareContentRequest() {
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_SHARECONTENT);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ShareContentResponse();
	}

	

}
