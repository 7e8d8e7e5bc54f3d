/*
 * Pager that, on its last page, opens a web page through the router when the finger drags more
 * than 80 px to the left, at most once per gesture. The mIsStepOut flag is cleared on each new
 * touch and whenever the window regains focus, so the jump can fire again after the user comes
 * back.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sohu.auto.base.R;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;

public class RightSlideViewPager extends ViewPager {
    /**
     * True once the jump has fired for the current gesture.
     */
    private boolean mIsStepOut;

    public RightSlideViewPager(Context context) {
        super(context);
    }

    public RightSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float mInitialMotionX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsStepOut = false;
                mInitialMotionX = ev.getX();
                break;
            default:
                break;
        }
        // Exceptions of this type from the pager's touch handling are printed and the event
        // reported as not handled.
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(hasWindowFocus){
            mIsStepOut  = false;
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Horizontal distance in pixels from the down position; moves further left than this trigger
     * the jump.
     */
    private int STEP_DISTANCE = -80;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mInitialMotionX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                // Negative for leftward moves; e.g. down at 500 and now at 410 gives -90, past the
                // -80 limit.
                final float adx = x - mInitialMotionX;
                if (getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1 && adx < STEP_DISTANCE && !mIsStepOut) {
                    // 最后一页继续左滑时打开二手车页面
                    RouterManager.getInstance().createUri("/web/simple").addParams("url", DebugConfig.OLD_CAR).addParams("title", getResources().getString(R.string.searchcar_oldcar)).buildByUri();
                    mIsStepOut = true;
                    // The move is consumed here, so the pager does not scroll with it.
                    return true;
                }
                break;
            }
            default:
                break;
        }
        result = super.onTouchEvent(ev);
        return result;
    }
}
