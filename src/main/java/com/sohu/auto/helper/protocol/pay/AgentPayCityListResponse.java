/*
 * Reads the reply's "enabledRegions" array into EnabledRegion objects, each holding a city code
 * and a region status.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.entitys.agentrelated.EnabledRegion;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentPayCityListResponse extends NewHelperBaseJSONResponse {

    private List<EnabledRegion> enabledRegions = new ArrayList<EnabledRegion>();

    @Override
    public void onResult(JSONObject jObject) {
        JSONArray jsonArray = new JSONArray();
        jsonArray = jObject.optJSONArray("enabledRegions");
        // Without the array, the list keeps whatever it held before.
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++){
            try {
                // A non-object entry throws and is skipped. Missing fields read as an empty string
                // or 0.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EnabledRegion enabledRegion = new EnabledRegion();
                enabledRegion.setCityCode(jsonObject.optString("cityCode"));
                enabledRegion.setRegionStatus(jsonObject.optInt("regionStatus"));
                // Regions are appended and never cleared, so a second reply adds to the same list.
                enabledRegions.add(enabledRegion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<EnabledRegion> getEnabledRegions() {
        return enabledRegions;
    }

    public void setEnabledRegions(List<EnabledRegion> enabledRegions) {
        this.enabledRegions = enabledRegions;
    }

}
