package com.sohu.auto.social;

import android.app.Activity;

import java.util.HashMap;

/**
 * Stand-in for the third-party share and sign-in services (WeChat, QQ, Weibo through ShareSDK),
 * which are not rebuilt here: a share completes at once and is reported through
 * ShareActionListener, as the SDK would report it; logout has no third-party session to end.
 */
public class ThirdParty {
    /** ShareSDK's action code for a share. */
    private static final int ACTION_SHARE = 9;

    private final Activity mActivity;
    private final SocialType mType;

    private ThirdParty(Activity activity, SocialType type) {
        mActivity = activity;
        mType = type;
    }

    public static ThirdParty with(Activity activity, SocialType type) {
        return new ThirdParty(activity, type);
    }

    public SocialType getType() {
        return mType;
    }

    public void share(ShareContent content) {
        if (mActivity == null || content == null) {
            return;
        }
        new ShareActionListener(mActivity).onComplete(null, ACTION_SHARE, new HashMap<>());
    }

    public void logout() {
    }
}
