/*
 * Builds a request whose parameters travel in the query string: cid and productCatalog from the
 * constructor, plus a fixed platform=android. fillBody adds nothing, and replies parse into
 * RecommandArticleListResponse.
 */
package com.sohu.auto.helper.protocol.more;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.protocol.ProtocolDef;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommandArticleListRequest extends BaseJSONRequest {
	
	public RecommandArticleListRequest(String cid_str, int flag){
		setMethod(1);
		// For example, cid_str "12" and flag 3 give
		// URL_RECOMMANDARTICLE?cid=12&platform=android&productCatalog=3.
		setAbsoluteURI(ProtocolDef.URL_RECOMMANDARTICLE + "?cid=" + cid_str + "&platform=android&productCatalog=" + flag);
		// requestId is the bare URL, without the query string.
		requestId = ProtocolDef.URL_RECOMMANDARTICLE;
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new RecommandArticleListResponse();
	}

	
}
