/*
 * Sets up push delivery with PushAgent. init registers the device, installs the in-app click
 * handler and registers the vendor push channels, and it must run before getInstance or
 * onAppStart. All state is static: the application, and a device token that is filled in
 * asynchronously.
 */
package com.sohu.auto.base.push;

import android.app.Application;

import com.sohu.auto.base.config.DebugConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * UMeng消息推送
 */
public class PushManager {

    private static Application mApplication;

    private static String mDeviceToken;

    private static IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onSuccess(String responseString) {
            // getDeviceToken returns null until this callback runs, and it stays null after a
            // failure.
            mDeviceToken = responseString;
            Logger.d(getClass().getSimpleName() + "===========onSuccess:%s", responseString);
        }

        @Override
        public void onFailure(String errorString, String errorMessage) {
            Logger.d(getClass().getSimpleName() + "===========onFailure:%s,%s", errorString, errorMessage);
        }

    };

    public static PushManager init(Application application) {
        mApplication = application;
        PushAgent.getInstance(mApplication).register(mRegisterCallback);
        // Notification clicks while the app runs go to OnLineNotificationClickHandler.
        PushAgent.getInstance(mApplication).setNotificationClickHandler(new OnLineNotificationClickHandler());

        MiPushRegistar.register(mApplication, DebugConfig.XIAO_MI_APP_ID, DebugConfig.XIAO_MI_APP_KEY);
        HuaWeiRegister.register(mApplication);
        MeizuRegister.register(application, DebugConfig.MEIZU_APP_ID, DebugConfig.MEIZU_APP_KEY);
        OppoRegister.register(application, "OPPO_APP_KEY_PLACEHOLDER",
                "OPPO_APP_SECRET_PLACEHOLDER");
        VivoRegister.register(application);
        return InstanceHolder.INSTANCE;
    }

    private PushManager() {
    }

    public static PushManager getInstance() {
        // mApplication is set only by init, so calling this before init throws.
        if (mApplication == null) {
            throw new IllegalStateException("You should call the method init in the Application.");
        }
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final PushManager INSTANCE = new PushManager();
    }

    public void onAppStart() {
        PushAgent.getInstance(mApplication).onAppStart();
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }
}
