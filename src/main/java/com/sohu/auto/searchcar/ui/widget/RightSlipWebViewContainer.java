/*
 * Watches every touch on its way to the children and, once a move leans mostly rightward, takes
 * the rest of the gesture from them and calls setParentScroll(true) on the web view. The flag is
 * set in dispatchTouchEvent, before the children see the event, and onInterceptTouchEvent reads
 * it. Up or cancel clears the flag and calls setParentScroll(false).
 */
package com.sohu.auto.searchcar.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sohu.auto.base.widget.SHWebView;

/**
 * 包裹webview的容器，横向右滑时拦截触摸事件并通知webview
 */
public class RightSlipWebViewContainer extends FrameLayout {
    private boolean mIsIntercepted;
    private float mLastX;
    private float mLastY;
    private float mDistanceX;
    private float mDistanceY;
    private SHWebView webView;

    public RightSlipWebViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public RightSlipWebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightSlipWebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebView(SHWebView web) {
        this.webView = web;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked() & ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Distances are measured from the down point, not from the previous move, so the
                // ratio reflects the whole gesture so far.
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mDistanceX = ev.getX() - mLastX;
                mDistanceY = ev.getY() - mLastY;
                // Counts as a right swipe when dx/|dy| exceeds 1.2. A zero dy gives Infinity for any
                // rightward move, and NaN (not intercepted) when both are zero. setWebView must be
                // called before any touch arrives.
                if (mDistanceX / Math.abs(mDistanceY) > 1.2F) {
                    // Once set, the flag stays set for the rest of the gesture, even if the finger
                    // later moves vertically.
                    mIsIntercepted = true;
                    webView.setParentScroll(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsIntercepted = false;
                webView.setParentScroll(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes the framework send a cancel to the child and route later events of
        // the gesture to this container's own onTouchEvent.
        return mIsIntercepted ? true : super.onInterceptTouchEvent(ev);
    }
}
