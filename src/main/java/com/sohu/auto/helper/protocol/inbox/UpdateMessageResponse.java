/*
 * Checks the body's INFO array without keeping any values, returning false when INFO is missing or
 * any entry lacks cid, lastid or count.
 */
package com.sohu.auto.helper.protocol.inbox;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMessageResponse extends BaseJSONRsponse {

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONArray infoObject;
		try {
			infoObject = bodyElement.getJSONArray("INFO");
			int len = infoObject.length();
			for(int i=0;i<len;i++){
				JSONObject jsonObject = (JSONObject) infoObject.get(i);
				// values are only read, which checks that each entry is complete
				jsonObject.getString("cid");
				jsonObject.getInt("lastid");
				// An entry with cid and lastid but no count, or a count that cannot be read as an
				// integer, makes getInt throw, so extractBody returns false.
				jsonObject.getInt("count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

}
