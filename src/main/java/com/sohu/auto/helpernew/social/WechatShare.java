/*
 * Builds a plain-text ACTION_SEND intent aimed only at the WeChat package and starts it from the
 * stored context. share reports false when no context was set or no activity can take the intent,
 * and true once the share screen was started.
 */
package com.sohu.auto.helpernew.social;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a link to WeChat by handing WeChat's own share screen the title, text and address.
 */
public class WechatShare {
    /**
     * Passed to setPackage, so the system routes the intent to this package only rather than
     * showing a chooser.
     */
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    private Context mContext;

    void setContext(Context context) {
        mContext = context;
    }

    public boolean share(String title, String description, String image, String url) {
        // The context arrives only through setContext (ShareManager.withConfig), so an instance
        // created any other way refuses to share.
        if (mContext == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        if (title != null) text.append(title);
        // A newline goes in only when text already precedes it; title "A", description null and
        // url "u" give "A\nu".
        if (description != null) text.append(text.length() > 0 ? "\n" : "").append(description);
        if (url != null) text.append(text.length() > 0 ? "\n" : "").append(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Needed because the stored context is the application context, which can't start an
        // activity into an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
