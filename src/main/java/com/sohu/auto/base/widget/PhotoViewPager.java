package com.sohu.auto.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of a picture viewer. Its ViewChangeListener hears which page shows and, when a swipe
 * ends, which way it went; startX and startY hold where the last touch began.
 */
public class PhotoViewPager extends ViewPager {

    public interface ViewChangeListener {
        void viewChange(boolean isSwipeLeft, boolean isSwipeRight);

        void getCurrentPageIndex(int index);
    }

    public float startX;
    public float startY;
    private ViewChangeListener mListener;

    public PhotoViewPager(Context context) {
        this(context, null);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mListener != null) {
                    mListener.getCurrentPageIndex(position);
                }
            }
        });
    }

    public void setViewChangeListener(ViewChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - startX;
                if (mListener != null && dx != 0) {
                    mListener.viewChange(dx < 0, dx > 0);
                }
                break;
            default:
                break;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // a zoomed photo can hand the pager a pointer it no longer tracks
            return false;
        }
    }
}
