/*
 * Exposes only the STATUS and ERRMSG that the base class stores; onResult adds nothing.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

public class EstimateResponse extends NewHelperBaseJSONResponse {

    @Override
    public void onResult(JSONObject jObject) {

    }
}
