/*
 * Requests banner information from a fixed URL and adds nothing to the JSON body. It sends the
 * base request's headers plus an "MDInfo" header taken from AutoApplication.mDInfo.
 * NewBannerInfoResponse parses the reply.
 */
package com.sohu.auto.helper.protocol.banner;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.AutoApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBannerInfoRequest extends BaseJSONRequest {

    public NewBannerInfoRequest() {
        setMethod(1);
        setAbsoluteURI("http://mobile.auto.sohu.com/mcms2/external/b.at");
    }

    @Override
    protected void fillBody(JSONObject json) throws JSONException {
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new NewBannerInfoResponse();
    }

    @Override
    public String[][] getExtraHeaders() {
        // The base headers are copied into a new array one row longer, so the base array itself is
        // left unchanged. For example, two base headers give three rows with MDInfo at index 2,
        // and null gives a single MDInfo row.
        String[][] tps = super.getExtraHeaders();
        String[][] tps1;
        if (tps == null) {
            tps1 = new String[1][2];
            tps1[0][0] = "MDInfo";
            tps1[0][1] = AutoApplication.mDInfo;
        } else {
            tps1 = new String[tps.length + 1][2];
            for (int ii = 0; ii < tps.length; ii++) {
                tps1[ii][0] = tps[ii][0];
                tps1[ii][1] = tps[ii][1];
            }
            tps1[tps.length][0] = "MDInfo";
            tps1[tps.length][1] = AutoApplication.mDInfo;
        }
        return tps1;

    }

}
