/*
 * Holds one process-wide push client choice: on MIUI devices it registers with MiPush, elsewhere
 * with the Umeng PushAgent, and unregister() repeats the same device check so it undoes the
 * matching client. The Umeng agent is only set by register(), so onAppStart() and the Umeng branch
 * of unregister() do nothing until register() has run on this instance. The static
 * showNotification() builds a local notification that opens MainActivity.
 */
package com.sohu.auto.helpernew.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.MainActivity;
import com.sohu.auto.social.ToastUtils;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import timber.log.Timber;

public class PushManager {

    // 友盟的alias类型
    public static final String UMENG_ALIAS_TYPE_SOHUID = "SOHUID";

    // 小米推送参数
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    // 标记页面是否从通知打开
    public static final String EXTRA_IS_FROM_NOTIFICATION = "com.sohu.auto.helper.EXTRA_IS_FROM_NOTIFICATION";

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile PushManager mInstance = null;

    private Context mContext;

    private PushAgent mUMengPushAgent;

    private PushManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first caller's context is used, and its application context is kept, so an Activity
     * passed in is not retained.
     */
    public static PushManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PushManager.class) {
                if (mInstance == null)
                    mInstance = new PushManager(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    public void register() {
        if (ToastUtils.isMIUI(mContext)) {
            //如果是小米手机，则注册小米推送
            Timber.d("starting register xiaomi push...");
            registerXiaoMi();
        } else {
            //如果非小米手机,则注册友盟推送
            Timber.d("starting register umeng push...");
            registerUMeng();
        }
    }

    public void unregister() {
        if (ToastUtils.isMIUI(mContext)) {
            MiPushClient.unregisterPush(mContext);
        } else {
            if (mUMengPushAgent != null && mUMengPushAgent.isRegistered())
                mUMengPushAgent.disable();
        }
    }

    public void onAppStart() {
        // Skips the call when the agent reports it is not registered.
        if (mUMengPushAgent != null && mUMengPushAgent.isRegistered())
            mUMengPushAgent.onAppStart();
    }

    private void registerUMeng() {
        mUMengPushAgent = PushAgent.getInstance(mContext);
        mUMengPushAgent.setNotificationClickHandler(new UMNotificationClickHandler());
        mUMengPushAgent.enable();
    }

    private void registerXiaoMi() {
        MiPushClient.registerPush(mContext, XIAOMI_APP_ID, XIAOMI_APP_KEY);
    }

    public static void showNotification(Context context, @NonNull String content) {
        Intent intent = new Intent(context, MainActivity.class).putExtra(EXTRA_IS_FROM_NOTIFICATION, true).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The uptime in milliseconds, truncated to int, serves as request code so separate calls
        // usually get separate PendingIntents instead of FLAG_UPDATE_CURRENT overwriting one
        // shared intent.
        int requestCode = (int) SystemClock.uptimeMillis();
        PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification view = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setTicker(content)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pIntent)
                .build();
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        // The notification id comes from the calling thread's CPU time, so different calls tend to
        // post separate notifications rather than replace one.
        nm.notify((int) SystemClock.currentThreadTimeMillis(), view);
    }

}
