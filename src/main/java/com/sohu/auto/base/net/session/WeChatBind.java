/*
 * Holds a binding record that Gson maps from JSON keys: the terminal type code, the binding time
 * and the bound account nickname.
 */
package com.sohu.auto.base.net.session;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class WeChatBind extends BaseEntity {
    //用户注册或登录所使用的终端类型
    @SerializedName("app")
    public int appType;

    //微信绑定时间
    @SerializedName("binding_time")
    public long bindTime;
    //微信昵称
    @SerializedName("binding_name")
    public String wxName;

}
