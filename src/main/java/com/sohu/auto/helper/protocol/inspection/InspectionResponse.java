package com.sohu.auto.helper.protocol.inspection;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

/** The server's answer to an inspection reminder: STATUS 0 when it kept it (errors: see BaseJSONRsponse). */
public class InspectionResponse extends BaseJSONRsponse {

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		return true;
	}
}
