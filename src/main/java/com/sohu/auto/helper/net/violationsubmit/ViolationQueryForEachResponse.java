package com.sohu.auto.helper.net.violationsubmit;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

/**
 * The server's receipt of a reported violation (STATUS 0; a refusal comes as an error).
 */
public class ViolationQueryForEachResponse extends BaseJSONRsponse {

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		return true;
	}
}
