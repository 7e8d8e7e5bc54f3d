/*
 * Adjusts GradientDrawable view backgrounds (stroke colour, corner radius) and parses colour
 * strings, accepting three-digit hex by repeating the digits.
 */
package com.sohu.auto.base.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.sohu.auto.base.BaseApplication;

public class ShapeUtils {

    /**
     * One dp in pixels, computed once from the application context when the class loads; it is the
     * stroke width for every setShapeStrokeColor call.
     */
    private static int sWidth = DeviceInfo.dip2Px(BaseApplication.getBaseApplication(), 1);

    public static void setShapeStrokeColor(View view, int color) {
        // The view's background must be a GradientDrawable or this cast throws; the drawable is
        // changed in place.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();

        drawable.setStroke(sWidth, color);

    }

    public static void setShapeCorner(View view, float cornerSize) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setCornerRadius(cornerSize);
    }

    public static int formatStringColor(String colorStr) {
        int color;
        try {
            color = Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
            // Retries #RGB-style input by appending the three digits again; for example #f00
            // becomes #f00f00.
            if (colorStr.charAt(0) == '#' && colorStr.length() == 4) {
                try {
                    color = Color.parseColor(colorStr + colorStr.substring(1));
                } catch (IllegalArgumentException e2) {
                    // -1 is the same int as opaque white (0xFFFFFFFF), so a failed parse displays
                    // as white.
                    color = -1;
                }
            } else {
                color = -1;
            }
        }

        return color;
    }
}
