package com.sohu.auto.base.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** The app's link to WeChat: registering the app and asking WeChat to sign the user in. */
public class WeChatManager {

    private static final String WECHAT_APP_ID = "wx-app-id";
    private static final String WECHAT_SECRET = "wx-app-secret";

    private static WeChatManager instance;
    private final IWXAPI api;

    private WeChatManager(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WECHAT_APP_ID, true);
    }

    public static synchronized WeChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatManager(context);
        }
        return instance;
    }

    public boolean registerToWX() {
        return api.registerApp(WECHAT_APP_ID);
    }

    /** Asks WeChat for a sign-in code (answered in the app's WXEntryActivity). */
    public boolean bindToWX() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        return api.sendReq(req);
    }

    public String getWeChatAppID() {
        return WECHAT_APP_ID;
    }

    public String getWeChatSecret() {
        return WECHAT_SECRET;
    }
}
