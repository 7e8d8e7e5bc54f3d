/*
 * Turns QQ's profile answer into a QQUserInfo, which stays null unless the answer's ret is 0;
 * callers must check getQQUserInfo for null before reading it.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import org.json.JSONObject;

/**
 * QQ's user info answer: ret 0 and nickname, figureurl_qq_1, gender. Any other ret leaves the info null.
 */
public class LoginQqUserInfoResponse extends LoginJsonResponse {
	private QQUserInfo qqUserInfo;

	public QQUserInfo getQQUserInfo() {
		return qqUserInfo;
	}

	@Override
	public void onResult(JSONObject jObject) {
		// A missing ret reads as -1, so an answer without it counts as failed, as does a null
		// object.
		if (jObject != null && jObject.optInt("ret", -1) == 0) {
			qqUserInfo = new QQUserInfo();
			qqUserInfo.nickname = jObject.optString("nickname");
			qqUserInfo.figureurl_qq_1 = jObject.optString("figureurl_qq_1");
			qqUserInfo.gender = jObject.optString("gender");
		}
	}

	public class QQUserInfo {
		private String nickname;
		private String figureurl_qq_1;
		private String gender;

		public String getNickname() {
			return nickname;
		}

		public String getFigureurl_qq_1() {
			return figureurl_qq_1;
		}

		public String getGender() {
			return gender;
		}
	}
}
