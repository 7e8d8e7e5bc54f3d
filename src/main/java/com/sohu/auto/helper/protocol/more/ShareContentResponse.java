/*
 * Reads three strings from the reply body. RESULT becomes null when absent, ACTIVEPEROID defaults
 * to "60D" and NOOPS to "7D". extractBody always reports success.
 */
package com.sohu.auto.helper.protocol.more;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class ShareContentResponse extends BaseJSONRsponse {
	
	public String shareContentString;
	public String activePeroidString;
	public String noopsString;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		shareContentString = bodyElement.optString("RESULT", null);
		activePeroidString = bodyElement.optString("ACTIVEPEROID", "60D");
		noopsString = bodyElement.optString("NOOPS", "7D");
		return true;
	}
}
