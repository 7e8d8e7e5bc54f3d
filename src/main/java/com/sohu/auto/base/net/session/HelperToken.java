/*
 * Holds the auth token, the refresh token and the new-user flag from an auth reply, mapped from
 * snake_case JSON keys by Gson and made parcelable through the @Parcel wrapper.
 */
package com.sohu.auto.base.net.session;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class HelperToken extends BaseEntity {
	@SerializedName("new_user")
	public boolean isNewUser;
	@SerializedName("auth_token")
	public String authToken;
	@SerializedName("refresh_token")
	public String refreshToken;

	public HelperToken() {

	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getAuthToken() {
		return authToken;
	}

}
