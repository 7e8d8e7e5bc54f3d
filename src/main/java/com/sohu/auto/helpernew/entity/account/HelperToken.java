/*
 * Carries the auth and refresh tokens, mapped from JSON by Gson; updateAccessToken replaces only
 * authToken and leaves refreshToken as it was.
 */
package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

/**
 * 小助手 token 实体
 */
@Parcel
public class HelperToken extends BaseEntity{

    @SerializedName("auth_token")
    public String authToken;
    @SerializedName("refresh_token")
    public String refreshToken;

    /**
     * The no-argument constructor is what HelperToken$$Parcelable.readHelperToken calls.
     */
    public HelperToken() {}

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void updateAccessToken(String token) {
        this.authToken = token;
    }

}
