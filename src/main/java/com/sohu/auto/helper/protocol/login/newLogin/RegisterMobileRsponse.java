/*
 * Turns the account JSON returned by login or registration into a User and copies its token and
 * ids into the shared ClientSession. It reads the "saa" object field by field, then merges the
 * optional "bind" object through BindInfoProcessor. Callers read the result with getUser after
 * onResult has run.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.BindInfoProcessor;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.StringUtils;

import org.json.JSONObject;

public class RegisterMobileRsponse extends NewBaseJSONResponse {

	/**
	 * This stays null if "saa" is missing. It can be left partly filled if a later step throws.
	 */
	private User user;

	public User getUser() {
		return user;
	}

	@Override
	public void onResult(JSONObject jObject) {

		// Any exception, such as getJSONObject failing on a missing "saa" object, is printed and
		// swallowed, so callers must check getUser for null.
		try {
			JSONObject saa = jObject.getJSONObject("saa");
			user = new User();
			user.id = saa.optString("saaid");
			user.nickName = saa.optString("nickName");
			// optString returns an empty string for a missing nickName, which is then replaced by
			// a default name.
			if (StringUtils.isEmpty(user.nickName))
				user.nickName = "新手上路";
			user.trueName = saa.optString("realName");
			user.birth = saa.optString("birthday");
			user.cityName = saa.optString("location");

			user.sex = saa.optInt("gender");
			user.headImg = saa.optString("figureUrl");
			user.said = saa.optString("said");
			user.userName = saa.optString("userName");
			user.accessToken = saa.optString("accessToken");
			user.licenceApplytime = saa.optString("applyDate");
			user.licneceNum = saa.optString("drivingLicense");
			user.loginTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm");

			// 同步登录信息
			ClientSession.getInstance().setAccessToken(user.accessToken);
			// The same access token is stored on the session twice, once as access token and once
			// as token.
			ClientSession.getInstance().setToken(user.accessToken);
			ClientSession.getInstance().setNewuserid(saa.optString("said"));
			ClientSession.getInstance().setSaaid(saa.optString("saaid"));

			// 绑定信息
			JSONObject bind = jObject.optJSONObject("bind");
			User bindInfo = BindInfoProcessor.parseResponseInfo(bind);
			BindInfoProcessor.copyBindInfoToUser(user, bindInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
