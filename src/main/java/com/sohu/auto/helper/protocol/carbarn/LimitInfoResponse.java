/*
 * Parses the restriction reply: letterRule is read from the body, or set to "" when absent. When
 * LIST is present, restrictionResults gets a new list. A missing LIST throws, is printed and
 * leaves restrictionResults null, yet extractBody still returns true.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.RestrictionResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LimitInfoResponse extends BaseJSONRsponse {
    public List<RestrictionResult> restrictionResults;
    public String letterRule;
    @Override
    protected boolean extractBody(JSONObject bodyElement) {
        JSONArray jsonArray = null;
        try {
            letterRule = bodyElement.has("letterRule")?bodyElement.getString("letterRule"):"";
            jsonArray = bodyElement.getJSONArray("LIST");
            if(jsonArray!=null){
                restrictionResults = new ArrayList<RestrictionResult>();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return true;
    }
}
