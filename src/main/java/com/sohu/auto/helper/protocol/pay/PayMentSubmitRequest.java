/*
 * Builds the request that submits a payment. The constructor keeps the three ids in fields and
 * also appends them as query parameters to ProtocolDef.AGENT_PAY_MENT_SUBMIT, and createResponse
 * returns a PayMentSubmitResponse to parse the reply.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

public class PayMentSubmitRequest extends NewHelperBaseRequest {

    public PayMentSubmitRequest(int peccancyPaymentId , int paymentType, int paymentMethod) {
        this.paymentId = peccancyPaymentId;
        this.paymentType = paymentType;
        this.methodId = paymentMethod;
        setMethod(1);
        // For example, the arguments (12, 1, 3) yield the suffix
        // ?paymentId=12&paymentType=1&methodId=3.
        setAbsoluteURI(ProtocolDef.AGENT_PAY_MENT_SUBMIT + "?paymentId=" + peccancyPaymentId + "&paymentType=" + paymentType
                + "&methodId=" + paymentMethod);
    }

    private int paymentId;

    private int paymentType;

    private int methodId;

    @Override
    public BaseHttpResponse createResponse() {
        return new PayMentSubmitResponse();
    }

}
