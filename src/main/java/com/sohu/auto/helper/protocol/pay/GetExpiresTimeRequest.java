/*
 * Asks for an order's expiry time with method code 1, passing orderId in the query string.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

public class GetExpiresTimeRequest extends NewHelperBaseRequest {

    public GetExpiresTimeRequest(int orderId){
        setAbsoluteURI(ProtocolDef.GET_EXPIRES_TIME + "?orderId=" + orderId);
        setMethod(1);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new GetExpiresTimeResponse();
    }
}
