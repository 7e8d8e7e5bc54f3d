/*
 * Submits complaint text for an order with method code 2. The constructor builds a JSON body, and
 * fillOutputStream writes that body to the connection.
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

public class AgentComplainSubmitRequest extends NewHelperBaseRequest {

    private JSONObject jsonObject = new JSONObject();
    
    public AgentComplainSubmitRequest(int orderId, String content){
        setMethod(2);
        setAbsoluteURI(ProtocolDef.AGENT_COMPLAIN_SUBMIT);
        try {
            // org.json removes a key when put is given null, so a null content leaves "content"
            // out of the body entirely.
            jsonObject.put("orderId", orderId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillOutputStream(ControlRunnable currentThread,
            OutputStream output, INetStateListener stateReceiver)
            throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(output);
        // The body is the JSON text in the platform default charset. Its byte length is taken from
        // the same bytes, so non-ASCII content is counted correctly. The stream is neither flushed
        // nor closed here.
        dataOutputStream.write(jsonObject.toString().getBytes(), 0, jsonObject.toString().getBytes().length);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new AgentComplainSubmitResponse();
    }

}
