/*
 * Fades a view in or out by animating its alpha to fully opaque or fully transparent over 150
 * milliseconds.
 */
package com.sohu.auto.base.animation;

import android.view.View;

/**
 * 动画相关辅助类
 */
public class ActionBarAnimation {
    public void showAlphaAnimation(View view) {
        view.animate().setDuration(150L).alpha(1).start();
    }

    public void hideAlphaAnimation(View view) {
        view.animate().setDuration(150L).alpha(0).start();
    }
}
