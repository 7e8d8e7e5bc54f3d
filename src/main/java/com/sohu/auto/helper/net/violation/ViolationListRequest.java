package com.sohu.auto.helper.net.violation;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;

/**
 * The cars whose violations are listed (the session's garage), reloaded when the account changes.
 */
public class ViolationListRequest extends ListCarRequest {

	@Override
	public BaseHttpResponse createResponse() {
		return new ViolationListResponse();
	}
}
