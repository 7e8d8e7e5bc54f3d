/*
 * Receives ShareSDK share callbacks for an activity and reports the outcome to the user with a
 * toast. On success it also records a true share result under "quiz_share_result" through
 * ShareUtils. Cancel does nothing, and error only shows the failure toast.
 */
package com.sohu.auto.social;

import android.app.Activity;

import com.sohu.auto.base.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareActionListener
implements PlatformActionListener {
    private Activity mActivity;

    public ShareActionListener(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        ShareUtils.setShareResult(this.mActivity.getApplicationContext(), "quiz_share_result", true);
        ToastUtils.showText(this.mActivity.getApplicationContext(), this.mActivity.getString(R.string.toast_share_success));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.showText(this.mActivity.getApplicationContext(), this.mActivity.getString(R.string.toast_share_fail));
    }
}
