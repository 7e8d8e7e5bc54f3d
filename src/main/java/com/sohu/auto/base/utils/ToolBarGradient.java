package com.sohu.auto.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Fades a transparent tool bar to white as the page under it scrolls: fully white once the page
 * has scrolled the total distance set in px.
 */
public class ToolBarGradient {
    private View mToolBar;
    private int mTotalPx;

    public ToolBarGradient(Activity activity) {
    }

    public void setmToolBar(View toolBar) {
        mToolBar = toolBar;
    }

    public void setmTotalPx(int totalPx) {
        mTotalPx = totalPx;
    }

    public void toolBarGradient(int scrollY) {
        if (mToolBar == null) {
            return;
        }
        float fraction = mTotalPx <= 0 ? 1f : Math.max(0f, Math.min(1f, scrollY / (float) mTotalPx));
        mToolBar.setBackgroundColor(Color.argb((int) (fraction * 255), 255, 255, 255));
    }
}
