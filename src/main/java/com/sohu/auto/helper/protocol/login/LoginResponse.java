/*
 * Turns the login reply into a User: id, message, level, score, gold and notice are required,
 * nickName is read with optString so its absence is not an error, and a missing required key makes
 * extractBody return false.
 */
package com.sohu.auto.helper.protocol.login;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.User;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseJSONRsponse {
	public User user;

	@Override
	protected boolean extractBody(JSONObject jsonObject) {
		try {
			// user is assigned before parsing starts, so after a failure it holds a partly filled
			// User.
			user = new User();
			user.id = jsonObject.getString("id");
			user.message = jsonObject.getString("message");
			user.level = jsonObject.getString("level");
			user.nickName = jsonObject.optString("nickName");
			user.score = jsonObject.getString("score");
			user.gold = jsonObject.getString("gold");
			user.notice = jsonObject.getString("notice");

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
