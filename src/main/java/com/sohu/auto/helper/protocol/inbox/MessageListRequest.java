/*
 * Asks for a page of inbox messages by putting cid_str, lastid_str and ps_str into the query
 * string; fillBody adds nothing, and MessageListResponse parses the reply.
 */
package com.sohu.auto.helper.protocol.inbox;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.protocol.ProtocolDef;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest extends BaseJSONRequest {

	public MessageListRequest(final String cid_str,String lastid_str,String ps_str) {
		setMethod(1);
		// The three values are concatenated as given, with no URL encoding.
		setAbsoluteURI(ProtocolDef.URL_GETMESSAGELIST + "?cid_str="+cid_str
				+"&lastid_str="+lastid_str
				+"&ps_str="+ps_str);
	}
	
	
	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new MessageListResponse();
	}

}
