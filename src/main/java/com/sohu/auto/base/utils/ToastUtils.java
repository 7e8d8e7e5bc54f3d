/*
 * Shows short toasts, at the default position or centred, and does nothing for a null context or
 * empty text.
 */
package com.sohu.auto.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        if (context == null || StringUtils.isEmpty(text)) {
            return;
        }
        // The application context is passed, so the toast holds no reference to the caller's
        // activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** A toast in the middle of the screen. */
    public static void ShowCenter(Context context, String text) {
        if (context == null || StringUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
