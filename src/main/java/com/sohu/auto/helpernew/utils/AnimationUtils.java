package com.sohu.auto.helpernew.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationUtils {

    /** Fades a view out and leaves it gone. */
    public static void alphaOut(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
