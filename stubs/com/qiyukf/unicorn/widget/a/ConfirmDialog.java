package com.qiyukf.unicorn.widget.a;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the Qiyu SDK's confirm dialog: a title with "放弃" (which = 0) and "继续编辑"
 * (which = 1); cancelable only when asked.
 */
public class ConfirmDialog {
    public interface Callback {
        void onResult(int which);
    }

    public static void show(Context context, String title, boolean cancelable, final Callback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setPositiveButton("放弃", (d, w) -> callback.onResult(0))
                .setNegativeButton("继续编辑", (d, w) -> callback.onResult(1))
                .show();
    }
}
