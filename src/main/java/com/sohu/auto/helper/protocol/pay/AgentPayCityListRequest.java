/*
 * Asks which cities support agent payment, using method code 2. The constructor builds the JSON
 * body, and fillOutputStream writes it.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentPayCityListRequest extends NewHelperBaseRequest {

    private JSONObject jsonObject;

    /**
     * cityCodeArray must not be null: the for-each would throw a NullPointerException, which the
     * JSONException catch does not handle.
     */
    public AgentPayCityListRequest(int queryRange, List<String> cityCodeArray){
        setMethod(2);
        setAbsoluteURI(ProtocolDef.CITY_LIST_AGENT_PAY);
        jsonObject = new JSONObject();
        try{
            jsonObject.put("queryRange", queryRange);
            JSONArray jsonArray = new JSONArray();
            // Each code is wrapped in its own object. For queryRange 1 and codes "a" and "b", the
            // body is {"queryRange":1,"cityCodeArray":[{"cityCode":"a"},{"cityCode":"b"}]}.
            for (String value : cityCodeArray){
                JSONObject jo = new JSONObject();
                jo.put("cityCode", value);
                jsonArray.put(jo);
            }
            jsonObject.put("cityCodeArray", jsonArray);
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void fillOutputStream(ControlRunnable currentThread,
            OutputStream output, INetStateListener stateReceiver)
            throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(output);
        // The JSON text is encoded with the platform default charset and written to the stream,
        // which is left open.
        dataOutputStream.write(jsonObject.toString().getBytes(), 0, jsonObject.toString().length());
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new AgentPayCityListResponse();
    }
}
