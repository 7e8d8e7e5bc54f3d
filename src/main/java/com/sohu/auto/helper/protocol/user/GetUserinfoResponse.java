/*
 * Fills a new User from the user-info JSON body. Every field except cityName is read with
 * getString or getInt.
 */
package com.sohu.auto.helper.protocol.user;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.User;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserinfoResponse extends BaseJSONRsponse {

	public User user;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		// A missing or mistyped key throws JSONException, which stops filling partway. Fields set
		// before it stay filled and extractBody still returns true. cityName falls back to an
		// empty string when the key is absent.
		try {
			user = new User();
			user.trueName = bodyElement.getString("name");
			user.sex = bodyElement.getInt("sex");
			user.birth = bodyElement.getString("birth");
			user.cityCode = bodyElement.getString("city");
			user.cityName = bodyElement.optString("cityName");
			user.licenceApplytime = bodyElement.getString("licenceApplytime");
			user.licneceNum = bodyElement.getString("licneceNum");
			user.telphoneNo = bodyElement.getString("telphoneNo");
			user.headImg = bodyElement.getString("headImg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

}
