/*
 * Shows short toasts through one static Toast reference. showText builds a new text toast on every
 * call and stores it. showCenterView reuses whatever toast is stored, which may be one that
 * showText built, replaces its view and centers it. Both methods use the application context and
 * return without showing anything when the context is null.
 */
package com.sohu.auto.social;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;
    public static void showText(Context context, String msg) {
        if(context==null){
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        mToast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT);
        // When isMIUI is true, the text is set a second time after makeText.
        if (isMIUI(applicationContext)) {
            //MIUI上再用setText设置一次文字
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showCenterView(Context context, View view){
        if(context==null){
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        // Only the first call, or a call with nothing stored yet, creates a Toast; later calls
        // reconfigure the stored one.
        if(mToast==null){
            mToast = new Toast(applicationContext);
        }
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Returns true only when the named package is installed with versionCode 105 or higher. A
     * missing package throws NameNotFoundException, and the catch turns that into false.
     */
    public static boolean isMIUI(Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    "com.xiaomi.xmsf", PackageManager.GET_SERVICES);
            if (packageInfo != null && packageInfo.versionCode >= 105) {
                return true;
            }
        } catch (final Throwable e) {
            return false;
        }
        return false;
    }
}
