/*
 * Gson reads only the nickname key here; other profile fields in the JSON are ignored.
 */
package com.sohu.auto.helper.entity;

import com.google.gson.annotations.SerializedName;

/** The WeChat user's profile. */
public class WeChatUserInfo {
    @SerializedName("nickname")
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
