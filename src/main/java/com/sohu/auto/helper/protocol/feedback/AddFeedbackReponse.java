/*
 * Accepts the feedback reply without reading its body; extractBody always returns true.
 */
package com.sohu.auto.helper.protocol.feedback;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class AddFeedbackReponse extends   BaseJSONRsponse{

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		return true;
	}

}
