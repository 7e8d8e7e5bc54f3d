/*
 * Reads the MSG string from the reply body into the public msg field, and reports success only
 * when that key can be read.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInsuranceAdminResponse extends BaseJSONRsponse
{
	public String msg = null;

	@Override
	protected boolean extractBody(JSONObject bodyElement)
	{
		boolean res = false;

		try
		{
			msg = bodyElement.getString("MSG");
			res = true;
		}
		catch (JSONException e)
		{
			// When MSG cannot be read, msg stays null and the parse returns false after the trace
			// is printed.
			e.printStackTrace();
		}

		return res;
	}

}
