/*
 * Fetches an agent's rating summary and comments with method code 1, sending agentId, estimateType
 * and lastEstimateId in the query string.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

public class AgentEstimateRequest extends NewHelperBaseRequest {

    public AgentEstimateRequest(int agentId, int estimateType, int lastEstimateId){
        setAbsoluteURI(ProtocolDef.AGENT_ESTIMATE + "?agentId=" + agentId
                       + "&estimateType=" + estimateType + "&lastEstimateId="+ lastEstimateId);
        setMethod(1);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new AgentEstimateResponse();
    }
}
