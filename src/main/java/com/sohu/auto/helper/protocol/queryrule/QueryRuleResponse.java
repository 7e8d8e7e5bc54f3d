/*
 * Reads two push-rule strings from the JSON body and falls back to "30D" and "7D" when a key is
 * absent, so extractBody reports success for any body it is given.
 */
package com.sohu.auto.helper.protocol.queryrule;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class QueryRuleResponse extends BaseJSONRsponse{
	public String activePeroidString;
	public String noopsString;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
        activePeroidString = bodyElement.optString("ACTIVEPEROID", "30D");
        noopsString = bodyElement.optString("NOOPS", "7D");
		return true;
	}



}
