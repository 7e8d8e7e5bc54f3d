/*
 * Keeps the orderStatus and expiresTime fields of the reply.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

public class GetExpiresTimeResponse extends NewHelperBaseJSONResponse {
    /**
     * Before onResult runs, the getters return -1 and an empty string.
     */
    private int orderStatus = -1;
    private String expiresTime = "";
    @Override
    public void onResult(JSONObject jObject) {
        // The same -1 and empty-string defaults apply when the reply lacks either key, so callers
        // cannot tell a missing field from one never read.
        orderStatus = jObject.optInt("orderStatus", -1);
        expiresTime = jObject.optString("expiresTime", "");
    }
    public int getOrderStatus() {
        return orderStatus;
    }
    public String getExpiresTime() {
        return expiresTime;
    }
}
