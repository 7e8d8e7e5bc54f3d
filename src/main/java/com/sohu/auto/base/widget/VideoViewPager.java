/*
 * Blocks paging while full screen: both intercept and touch handling answer false while the flag
 * from setFullScreen is on. Otherwise ViewPager handles the gesture as usual.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that stops paging while a video in it plays full screen.
 */
public class VideoViewPager extends ViewPager {

    private boolean mFullScreen;

    public VideoViewPager(Context context) {
        super(context);
    }

    public VideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while full screen the super call is skipped and the pager
        // never takes the swipe.
        return !mFullScreen && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mFullScreen && super.onTouchEvent(ev);
    }
}
