/*
 * Builds the pre-estimate request for one order: the order id goes in the orderId query parameter
 * on ProtocolDef.AGENT_PRE_ESTIMATE, and PreEstimateResponse parses the reply.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

public class PreEstimateRequest extends NewHelperBaseRequest {

    public PreEstimateRequest(int orderId) {
        setAbsoluteURI(ProtocolDef.AGENT_PRE_ESTIMATE + "?orderId=" + orderId);
        setMethod(1);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new PreEstimateResponse();
    }
}
