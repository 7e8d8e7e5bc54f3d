package com.sohu.auto.base.widget.imagespickers.utils;

import android.content.Context;

/**
 * Helpers of the image picker.
 */
public class Utils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
