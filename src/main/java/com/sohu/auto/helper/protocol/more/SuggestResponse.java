/*
 * Reads the body's content string. If the key is absent, the JSONException is caught, content
 * stays null, and extractBody still reports success.
 */
package com.sohu.auto.helper.protocol.more;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestResponse extends BaseJSONRsponse {

    public String content;

    @Override
    protected boolean extractBody(JSONObject bodyElement) {

        try {
            content = bodyElement.getString("content");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }
}
