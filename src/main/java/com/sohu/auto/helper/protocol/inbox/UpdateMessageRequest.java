/*
 * Queries for new inbox messages by lists of cids and last ids in the query string, with an empty
 * JSON body, and is the only request here that sets requestId, to the endpoint constant.
 */
package com.sohu.auto.helper.protocol.inbox;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.protocol.ProtocolDef;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMessageRequest extends BaseJSONRequest {

	public UpdateMessageRequest(String cids,String lastids) {
		setMethod(1);
		// cids and lastids are appended unencoded.
		setAbsoluteURI(ProtocolDef.URL_GETNEWMESSAGE + "?cid_str="+cids+"&lastid_str="+lastids);
		requestId = ProtocolDef.URL_GETNEWMESSAGE;
	}
	
	
	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UpdateMessageResponse();
	}

}
