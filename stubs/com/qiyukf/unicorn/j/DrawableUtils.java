package com.qiyukf.unicorn.j;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Stand-in for the Qiyu SDK's drawable helper: a button background in the given colour, darker
 * when pressed and grey when disabled.
 */
public class DrawableUtils {
    public static Drawable createButtonBackground(int color) {
        StateListDrawable drawable = new StateListDrawable();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Color.LTGRAY));
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.HSVToColor(hsv)));
        drawable.addState(new int[]{}, new ColorDrawable(color));
        return drawable;
    }
}
