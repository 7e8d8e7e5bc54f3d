/*
 * Copies a string to the system clipboard as an unlabeled plain-text clip, getting the clipboard
 * service through the application context.
 */
package com.sohu.auto.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 粘贴板
 *
 **/
public class ClipBoardUtil {

    public static void copyText(Context cxt, String msg) {
        ClipboardManager cm = (ClipboardManager) cxt.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, msg);
        cm.setPrimaryClip(clip);
    }
}
