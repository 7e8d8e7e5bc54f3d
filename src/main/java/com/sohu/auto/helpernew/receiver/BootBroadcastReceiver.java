/*
 * On each broadcast it receives, it initialises the UserCarHelper singleton when a session user
 * exists and starts the limit push service when the "spPushLimit" preference is true.
 */
package com.sohu.auto.helpernew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;

public class BootBroadcastReceiver extends BroadcastReceiver {
    private Context mContext;
    private AutoApplication mAutoApplication;
    private Session mSession;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        mAutoApplication = (AutoApplication) mContext.getApplicationContext();
        mSession = Session.getInstance(context);
        if (mSession.getUser() != null) {
            UserCarHelper.getInstance(context);
        }
        // The two checks are independent, so the service can start even with no signed-in user.
        if (SharedPreferenceHelper.getInstance(context).getBoolean("spPushLimit")) {
            mAutoApplication.startLimitPushService();
        }
    }

}
