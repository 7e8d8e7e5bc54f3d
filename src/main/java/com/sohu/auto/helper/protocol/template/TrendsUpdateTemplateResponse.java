/*
 * Accepts any reply body: extractBody logs the body through Print and always reports success
 * without storing anything.
 */
package com.sohu.auto.helper.protocol.template;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class TrendsUpdateTemplateResponse extends BaseJSONRsponse{

    @Override
    protected boolean extractBody(JSONObject bodyElement) {
        boolean result = true; 
        Print.println("bodyElement : " + bodyElement.toString());
        
        return result;
    }

}
