/*
 * Posts the identifiers given to the constructor to a fixed push-callback URL as UTF-8 name-value
 * pairs, sending only the non-null ones. CallBackResponse accepts the reply without reading it.
 */
package com.sohu.auto.helper.protocol.callback;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CallBackRequest extends NewBaseRequest {
    private String saaid, carNum, newuserid, deviceId;
    private String type;

    /**
     * The argument order (type, newuserid, saaid, carNum, deviceId) differs from the field order,
     * so callers must follow this signature.
     */
    public CallBackRequest(String type, String newuserid, String saaid, String carNum, String deviceId) {
        this.type = type;
        this.newuserid = newuserid;
        this.saaid = saaid;
        this.carNum = carNum;
        this.deviceId = deviceId;
        setMethod(2);
        setAbsoluteURI("http://mobile.auto.sohu.com/wzcx/mobile/api/pushCallback.at");
    }

    @Override
    public List<NameValuePair> getPostParams() {

        // Each null field is left out rather than sent empty. For example, type "1" with only
        // deviceId also set yields two pairs, type then deviceId.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        if (type != null) {
            parameters.add(new BasicNameValuePair("type", type));
        }
        if (newuserid != null) {
            parameters.add(new BasicNameValuePair("newuserid", newuserid));
        }
        if (saaid != null) {
            parameters.add(new BasicNameValuePair("saaid", saaid));
        }
        if (carNum != null) {
            parameters.add(new BasicNameValuePair("carNum", carNum));
        }
        if (deviceId != null) {
            parameters.add(new BasicNameValuePair("deviceId", deviceId));
        }
        return parameters;
    }

    @Override
    public String getEncoding() {
        // Every posted value, including any non-ASCII text, is encoded as UTF-8 for this request.
        return "UTF-8";
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new CallBackResponse();
    }

}
