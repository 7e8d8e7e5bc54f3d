/*
 * Turns the pre-estimate reply into one PeccancyPayAgent. onResult reads the agent fields and a
 * single scheme from the same flat JSON object and adds that scheme to the agent, which callers
 * then read through getPeccancyPayAgent.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.entitys.agentrelated.Scheme;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

public class PreEstimateResponse extends NewHelperBaseJSONResponse {

    private PeccancyPayAgent peccancyPayAgent = new PeccancyPayAgent();

    /**
     * Missing keys fall back to the org.json defaults, 0 for optInt and an empty string for
     * optString, so no key is required. The JSON key totalCompletedOrder lands in completedOrder.
     */
    @Override
    public void onResult(JSONObject jsonObject) {
        peccancyPayAgent.agentId = jsonObject.optInt("agentId");
        peccancyPayAgent.agentName = jsonObject.optString("agentName");
        peccancyPayAgent.certified = jsonObject.optInt("certified");
        peccancyPayAgent.deposit = jsonObject.optInt("deposit");
        peccancyPayAgent.completedOrder = jsonObject.optInt("totalCompletedOrder");
        peccancyPayAgent.praiseRate = jsonObject.optString("praiseRate");

        Scheme scheme = new Scheme();
        scheme.schemeId = jsonObject.optInt("schemeId");
        scheme.tollMethod = jsonObject.optInt("tollMethod");
        scheme.tollAmount = jsonObject.optString("tollAmount");
        scheme.numberOfDays = jsonObject.optInt("numberOfDays");

        peccancyPayAgent.schemes.add(scheme);

    }

    public PeccancyPayAgent getPeccancyPayAgent() {
        return peccancyPayAgent;
    }

    public void setPeccancyPayAgent(PeccancyPayAgent peccancyPayAgent) {
        this.peccancyPayAgent = peccancyPayAgent;
    }
}
