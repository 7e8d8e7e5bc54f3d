/*
 * Maps a Weibo user reply onto WeiBoUserInfo, copying name to nickname, profile_image_url to
 * figureUrl, and gender. Each key is copied only if it is present, and a null object leaves
 * weiBoUserInfo unset.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWeiboUserInfoResponse extends LoginJsonResponse {
	private WeiBoUserInfo weiBoUserInfo;

	public WeiBoUserInfo getWeiBoUserInfo() {
		return weiBoUserInfo;
	}

	@Override
	public void onResult(JSONObject jObject) {
		if(jObject != null) {
			weiBoUserInfo = new WeiBoUserInfo();
			// A JSONException is logged and stops the remaining copies, but the partly filled
			// object is kept.
			try {
				if(jObject.has("name")) {
					weiBoUserInfo.setNickname(jObject.getString("name"));
				}
				if(jObject.has("profile_image_url")) {
					weiBoUserInfo.setFigureUrl(jObject.getString("profile_image_url"));
				}
				if(jObject.has("gender")) {
					weiBoUserInfo.setGender(jObject.getString("gender"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An inner class, so each instance holds a reference to the response that created it.
	 */
	public class WeiBoUserInfo {
		private String nickname;
		private String figureUrl;
		private String salt;
		private String gender;

		public String getFigureUrl() {
			return figureUrl;
		}

		public void setFigureUrl(String figureUrl) {
			this.figureUrl = figureUrl;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getSalt() {
			return salt;
		}

		public void setSalt(String salt) {
			this.salt = salt;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

	}
}
