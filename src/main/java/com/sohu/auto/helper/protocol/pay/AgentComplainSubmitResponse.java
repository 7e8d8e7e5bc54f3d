/*
 * Carries only the STATUS and ERRMSG stored by the base class; onResult reads nothing more.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

public class AgentComplainSubmitResponse extends NewHelperBaseJSONResponse {

    @Override
    public void onResult(JSONObject jObject) {

    }
}
