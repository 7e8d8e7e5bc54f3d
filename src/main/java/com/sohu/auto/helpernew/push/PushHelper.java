/*
 * Routes a parsed push payload to a screen: the "action" key picks the target, "default"
 * relaunches the app's launcher activity, and the other known actions open a page built from the
 * payload's "url" and "title" keys. Every intent it starts carries EXTRA_IS_FROM_NOTIFICATION set
 * to true.
 */
package com.sohu.auto.helpernew.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helpernew.activity.CarForumActivity;
import com.sohu.auto.helpernew.activity.MaintenanceBridgeActivity;
import com.sohu.auto.helpernew.activity.PromotionActivity;

import timber.log.Timber;

/**
 * Push的帮助类，用于统一处理各个渠道的推送信息（友盟/小米）
 */
public class PushHelper {

    // 标记页面是否从通知打开
    public static final String EXTRA_IS_FROM_NOTIFICATION = "com.sohu.auto.helper.EXTRA_IS_FROM_NOTIFICATION";


    /**
     * 推送信息通过此方法统一处理
     */
    public static void pushDataHandler(Context context, JSONObject pushData) {
        String action = pushData.getString("action");
        switch (action) {
            case "default":
                // Reuses the launch intent of this package; when the package manager gives none,
                // the click is only logged.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent == null) {
                    Timber.e("umeng can't find app after click notification");
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context here is whatever the
                    // push SDK passed, not necessarily an Activity.
                    intent.setPackage(null).putExtra(EXTRA_IS_FROM_NOTIFICATION, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case "webview":
                Intent intentWebView = buildDefaultWebviewIntent(pushData).setClass(context, PromotionActivity.class);
                context.startActivity(intentWebView);
                break;
            case "4s":
                Intent intent4s = buildDefaultWebviewIntent(pushData).setClass(context, MaintenanceBridgeActivity.class);
                context.startActivity(intent4s);
                break;
            case "forum":
                Intent intentForum = buildDefaultWebviewIntent(pushData).setClass(context, CarForumActivity.class);
                context.startActivity(intentForum);
                break;
            // Unknown actions start nothing and only log a warning.
            default:
                Timber.w("can't find corresponding action");
        }
    }

    private static Intent buildDefaultWebviewIntent(JSONObject data) {
        String title = data.getString("title");
        String url = data.getString("url");

        Bundle bundle = new Bundle();

        bundle.putString("url", url);
        // A missing title becomes an empty string, while a missing url is passed on as null inside
        // the "bundle" extra.
        bundle.putString("title", title != null ? title : "");

        return new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_IS_FROM_NOTIFICATION, true)
                .putExtra("bundle", bundle);
    }
}
