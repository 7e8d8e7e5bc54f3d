// Stand-in for the old Umeng social SDK (not served by a registry): the platforms a share goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    GENERIC, SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS, EMAIL
}
