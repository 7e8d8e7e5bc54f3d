/*
 * Decides, for each vertical drag, whether this container or the SHWebView inside it should
 * scroll. dispatchTouchEvent sets mIsIntercepted and reports the choice to the web view through
 * setParentScroll. onInterceptTouchEvent then returns that flag, so the parent takes the move
 * instead of the web view. setWebView must be called before touches arrive, and setParentScrollY
 * must be kept current, because both are read on every move.
 */
package com.sohu.auto.violation.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sohu.auto.base.widget.SHWebView;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;

@Deprecated
public class NestedScrollWebViewContainer extends FrameLayout {

    private float mLastY;
    /**
     * Scroll position of 373dp, in pixels, below which every drag is handed to the parent.
     */
    private int mReleaseLine;
    private boolean mIsIntercepted;
    private int mParentScrollY;
    private SHWebView webView;

    public NestedScrollWebViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public NestedScrollWebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollWebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mReleaseLine = Utils.dp2px(context, 373);
    }


    public void setWebView(SHWebView web) {
        this.webView = web;
    }

    public void setParentScrollY(int scrollY) {
        mParentScrollY = scrollY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ANDing getAction with getActionMasked yields the masked action, so pointer index bits do
        // not affect the switch.
        switch (ev.getAction() & ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            // At gesture end the web view flag and the intercept flag are both cleared, so the
            // next gesture starts with the web view in control.
            case MotionEvent.ACTION_UP:
                webView.setParentScroll(false);
                mIsIntercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mParentScrollY < mReleaseLine) {
                    //顶部竖直父布局滑动
                    webView.setParentScroll(true);
                    mIsIntercepted = true;
                    break;
                } else {
                    //智能滑动
                    //滑动的时候，手指拖动屏幕移动是以top控件左上角为原点的，所以向下滑动为>0值，向上滑动为<0值
                    if (ev.getY() - mLastY > 0) {
                        if (webView.getVerticalOrigin() == 0) {
                            //顶部竖直父布局滑动
                            webView.setParentScroll(true);
                            mIsIntercepted = true;
                        } else {
                            //H5内部滑动
                            webView.setParentScroll(false);
                            mIsIntercepted = false;
                        }
                    } else {
                        //向上滑动
                        //H5内部滑动
                        webView.setParentScroll(false);
                        mIsIntercepted = false;
                    }
                }

                mLastY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsIntercepted) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
