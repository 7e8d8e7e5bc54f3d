package com.sohu.auto.social;

/**
 * The places a share can go, each with the analytics value UMengConstantsSocial gives it.
 */
public enum SocialType {
    WECHAT(UMengConstantsSocial.Value.WECHAT),
    MOMENT(UMengConstantsSocial.Value.FRIENDS),
    QQ(UMengConstantsSocial.Value.QQ),
    QZONE(UMengConstantsSocial.Value.QZONE),
    SINA(UMengConstantsSocial.Value.MBLOG);

    public final String statValue;

    SocialType(String statValue) {
        this.statValue = statValue;
    }
}
