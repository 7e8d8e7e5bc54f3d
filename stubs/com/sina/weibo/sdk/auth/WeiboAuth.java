// Stand-in for the old Weibo SDK auth API (not served): the app's key, redirect URL and scope.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public final AuthInfo authInfo;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.authInfo = new AuthInfo(context, appKey, redirectUrl, scope);
    }
}
