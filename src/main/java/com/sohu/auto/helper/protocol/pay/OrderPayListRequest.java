/*
 * Requests the list of payment methods from a fixed endpoint with no parameters, and
 * OrderPayListResponse turns the reply into PayType entries.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

/**
 * 获取支付方式
 */
public class OrderPayListRequest extends NewHelperBaseRequest {

	public OrderPayListRequest() {
		super();
		setMethod(1);
		setAbsoluteURI(ProtocolDef.AGENT_GET_PAY_METHOD_LIST);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new OrderPayListResponse();
	}
	
}
