/*
 * Describes the request that fetches push rules from the backend using method code 1, and pairs
 * each call with a QueryRuleResponse that parses the reply.
 */
package com.sohu.auto.helper.protocol.queryrule;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class QueryRuleRequest extends BaseHttpRequest {

	public QueryRuleRequest() {
		this.setMethod(1);
		setAbsoluteURI("http://api.app-backend.example/mobile/background/getPushRules.at");
	}
	

	
	@Override
	public BaseHttpResponse createResponse() {
		return new QueryRuleResponse();
	}
}
