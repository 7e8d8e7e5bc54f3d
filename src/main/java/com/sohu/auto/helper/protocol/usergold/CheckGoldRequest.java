/*
 * Asks the gold-check endpoint about a given said, passed as a query parameter; the reply is
 * parsed by CheckGoldResponse.
 */
package com.sohu.auto.helper.protocol.usergold;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

public class CheckGoldRequest extends NewBaseRequest {

	public CheckGoldRequest(String said) {
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_CHECK_GOLD + "?said=" + said);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new CheckGoldResponse();
	}

}
