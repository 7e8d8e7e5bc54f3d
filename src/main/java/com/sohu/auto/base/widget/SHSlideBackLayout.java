/*
 * Lets the user drag a whole activity screen to the right to close it. attachToActivity moves the
 * window's top content view into this layout, and a ViewDragHelper then drags it horizontally
 * while a fading dark scrim covers the uncovered area. Releasing past 40% of the width, or
 * flinging right, settles the content off screen, and reaching full width finishes the activity
 * without a transition. mInterceptEnable switches dragging off; ViewPagers found after layout also
 * set it, so that it is on only while they show their first page.
 */
package com.sohu.auto.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑返回
 */
public class SHSlideBackLayout extends FrameLayout {
    /**
     * Black at alpha 0x60; drawShadow scales only the alpha.
     */
    private int mScrimColor = 0x60000000;
    private ViewDragHelper mDragHelper;
    /**
     * Drag distance as a share of the content width, 0 at rest and 1 fully off screen.
     */
    private float mScrollPercent;
    private float mScrollThreshold = 0.4f;
    private ViewGroup mContentView;
    private Activity mActivity;

    /**
     * Passed to ViewDragHelper.create as its touch slop sensitivity.
     */
    private float mSensitivity = 0.5f;
    private boolean mInterceptEnable=true;
    private List<View> mViewPagerList;

    private static final int MIN_FLING_VELOCITY = 600;// dips per second


    public SHSlideBackLayout(Context context) {
        this(context, null);
    }

    public SHSlideBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SHSlideBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewDragHelper();
    }

    private void initViewDragHelper() {
        mDragHelper = ViewDragHelper.create(this, mSensitivity, new ViewDragHelperCallBack());
        final float density = getResources().getDisplayMetrics().density;
        // Scaled to pixels; e.g. on a density 3 screen the minimum fling is 1800 px per second.
        final float minVel = MIN_FLING_VELOCITY * density;
        mDragHelper.setMinVelocity(minVel);
    }

    public void setInterceptEnable(boolean isInterceptEnable){
        mInterceptEnable=isInterceptEnable;
    }

    /**
     * 关联到activity上 即缓存当前activity
     */
    public void attachToActivity(Activity activity) {
        this.mActivity = activity;

        // The decor view's first child, which holds the activity's content, is moved into this
        // layout, and this layout is then added to the decor view in its place.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);

        decor.addView(this);
        setContentView(decorChild);

        // Runs later on the UI thread, so the pager search sees the content views that have been
        // added.
        post(() -> {
            mViewPagerList = getAllChildViews(SHSlideBackLayout
                    .this);
            for (int i = 0; i < mViewPagerList.size(); i++) {
                ViewPager viewPager = (ViewPager) mViewPagerList
                        .get(i);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Each page selection overrides any value given to setInterceptEnable;
                        // only the first page allows the back drag.
                        mInterceptEnable=(position==0);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        });
    }

    private class ViewDragHelperCallBack extends ViewDragHelper.Callback {
        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the moved content view can be captured, and only while dragging is enabled.
            return mInterceptEnable&&child == mContentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero horizontal range lets the helper start horizontal drags, while the
            // vertical range of 0 keeps vertical moves from starting one.
            return 1;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left at or above 0, so the content can only move right.
            return Math.max(left, 0);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // E.g. left 450 on a 1000 px wide content gives 0.45.
            mScrollPercent = Math.abs((float) left / (mContentView.getWidth()));
            invalidate();

            // Settling to the full width ends here, finishing the activity with no exit animation;
            // the isFinishing check stops a second finish call.
            if (mScrollPercent >= 1) {
                if (!mActivity.isFinishing()) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final int childWidth = releasedChild.getWidth();

            int left = 0, top = 0;
            // Any rightward velocity closes, zero velocity closes only past the 0.4 threshold, and
            // leftward velocity always returns to 0; e.g. a release at 0.45 with no fling slides
            // off. ViewDragHelper reports velocities below the minimum set above as zero.
            if (xvel > 0 || xvel == 0 && mScrollPercent > mScrollThreshold) {
                left = childWidth;
            }
            // The helper then moves the view frame by frame through computeScroll.
            mDragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }

    private void setContentView(ViewGroup contentView) {
        this.mContentView = contentView;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean drawContent = child == mContentView;

        final boolean ret = super.drawChild(canvas, child, drawingTime);
        // 拖动状态不为空闲时绘制阴影
        if (drawContent && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
        }
        return ret;
    }

    /**
     * 画阴影
     */
    private void drawShadow(Canvas canvas, View child) {
        // E.g. at 0.5 the base alpha 0x60 (96) becomes 48.
        final float scrimOpacity = 1 - mScrollPercent;
        final int baseAlpha = (mScrimColor & 0xff000000) >>> 24;
        final int alpha = (int) (baseAlpha * scrimOpacity);
        final int color = alpha << 24 | (mScrimColor & 0xffffff);
        // Clipped to the strip left of the content's left edge, the area the drag has uncovered.
        canvas.clipRect(0, 0, child.getLeft(), getHeight());
        canvas.drawColor(color);
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames until the helper finishes settling.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted=false;

        if(mInterceptEnable) {
            try {
                // Errors of this type from the helper are dropped and the event is not
                // intercepted.
                intercepted=mDragHelper.shouldInterceptTouchEvent(event);
            } catch (ArrayIndexOutOfBoundsException area) {
            }
        }
        return  intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean processed=true;

        // When disabled the event is reported as unhandled, so it goes back up to the parent.
        if(!mInterceptEnable) {
            processed=false;
        }else{
            mDragHelper.processTouchEvent(event);
        }
        return processed;
    }

    /**
     * 获取所有ViewPager子view
     */
    private List<View> getAllChildViews(View view) {
        // Recursion stops at each ViewPager, so pagers nested inside a ViewPager are not
        // collected.
        List<View> allchildren = new ArrayList<>();
        if(view instanceof ViewGroup){
            ViewGroup vp=(ViewGroup)view;
            for(int i=0;i<vp.getChildCount();i++){
                View viewchild=vp.getChildAt(i);
                if(viewchild instanceof  ViewPager){
                    allchildren.add(viewchild);
                }else{
                    allchildren.addAll(getAllChildViews(viewchild));
                }
            }
        }
        return allchildren;
    }
}
