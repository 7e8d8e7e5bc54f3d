/*
 * Blends two ARGB colours linearly, each of the four channels on its own.
 */
package com.sohu.auto.helpernew.utils;

import android.graphics.Color;

public class ColorUtils {

    /** The colour fraction of the way from startColor to endColor (0..1, clamped), alpha included. */
    public static int getCalculateColor(float fraction, int startColor, int endColor) {
        // Clamping keeps out-of-range fractions at the ends: -0.5 gives startColor and 2 gives
        // endColor.
        float f = Math.max(0f, Math.min(1f, fraction));
        return Color.argb(mix(Color.alpha(startColor), Color.alpha(endColor), f),
                mix(Color.red(startColor), Color.red(endColor), f),
                mix(Color.green(startColor), Color.green(endColor), f),
                mix(Color.blue(startColor), Color.blue(endColor), f));
    }

    private static int mix(int a, int b, float f) {
        // Rounds to the nearest int; a=0, b=255, f=0.5 gives round(127.5) = 128.
        return Math.round(a + (b - a) * f);
    }
}
