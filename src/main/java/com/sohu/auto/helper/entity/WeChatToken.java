/*
 * Gson fills the private fields from the JSON keys named in SerializedName; with no setters,
 * values come only from parsing.
 */
package com.sohu.auto.helper.entity;

import com.google.gson.annotations.SerializedName;

/** WeChat's answer to a sign-in code. */
public class WeChatToken {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("openid")
    private String openId;
    @SerializedName("unionid")
    private String unionId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
