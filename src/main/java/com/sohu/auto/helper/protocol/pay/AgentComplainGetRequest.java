/*
 * Requests the complaints for an order with method code 1, sending orderId and lastComplaintId in
 * the query string.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

public class AgentComplainGetRequest extends NewHelperBaseRequest {

    public AgentComplainGetRequest(int orderId, int lastComplaintId){
        setMethod(1);
        // lastComplaintId is passed as given; the values are not checked or escaped.
        setAbsoluteURI(ProtocolDef.AGENT_COMPLAIN_GET + "?orderId=" + orderId
                       + "&lastComplaintId=" + lastComplaintId);
    }
    
    @Override
    public BaseHttpResponse createResponse() {
        return new AgentComplainGetResponse();
    }

}
