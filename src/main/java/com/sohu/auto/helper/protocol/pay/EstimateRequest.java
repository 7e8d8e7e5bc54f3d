/*
 * Submits a rating and comment for an agent's order with method code 2, as a JSON body built in
 * the constructor and written by fillOutputStream.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EstimateRequest extends NewHelperBaseRequest {

    private JSONObject jsonObject;

    /**
     * appraise and comment are stored as given, with no range check or trimming.
     */
    public EstimateRequest(int agentId, int schemeId, int orderId, int appraise, String comment){
        setMethod(2);
        setAbsoluteURI(ProtocolDef.AGENT_ESTIMATE_SUBMIT);
        jsonObject = new JSONObject();
        try {
            jsonObject.put("agentId", agentId);
            jsonObject.put("schemeId", schemeId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("appraise", appraise);
            // A null comment leaves the "comment" key out, because org.json's put removes the key
            // for null.
            jsonObject.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillOutputStream(ControlRunnable currentThread,
            OutputStream output, INetStateListener stateReceiver)
            throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(output);
        // The length is the byte count of the same default-charset encoding, so multibyte
        // characters are fully written. The stream is not flushed or closed.
        dataOutputStream.write(jsonObject.toString().getBytes(), 0, jsonObject.toString().getBytes().length);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new EstimateResponse();
    }

}
