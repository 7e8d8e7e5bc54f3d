/*
 * Response for requests whose reply body has nothing to read; every body is accepted.
 */
package com.sohu.auto.helper.protocol.init;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class NullResponse extends BaseJSONRsponse {

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		return true;
	}

}
