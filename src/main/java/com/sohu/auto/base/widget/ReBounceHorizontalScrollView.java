/*
 * Lets a single-child horizontal scroller stretch past either end and spring back on release.
 * dispatchTouchEvent records the child's bounds at rest on the first touch and cancels any running
 * spring. onTouchEvent moves the child's left or right edge by a damped share of each finger move
 * while the scroll sits at that end. On release, startAnimation returns the child to those bounds.
 * The platform edge glow is turned off so only this stretch shows, and the bounds, last touch
 * position and one animator are shared across gestures.
 */
package com.sohu.auto.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

/**
 * 回弹横向ScrollView
 */

public class ReBounceHorizontalScrollView extends HorizontalScrollView{
    /**
     * Share of each finger move applied to the stretch; a 20 px move shifts the edge by 11 px.
     */
    public static final float DEFAULT_SCROLL_RATIO = 0.55f;
    private static final int ANIMATOR_DURATION_TIME = 300;
    private float scrollRatio = DEFAULT_SCROLL_RATIO;

    /**
     * Set once the child's resting bounds have been captured; they are not read again, so later
     * layout changes to the child keep the first values.
     */
    private boolean isSizeInit;
    private int OriLeft;
    private int OriRight;
    private int OriTop;
    private int OriBottom;
    private float mLastX;
    private float mLastY;
    private View mContentView;
    private ObjectAnimator mReBounceAnimator;

    public ReBounceHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ReBounceHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReBounceHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 禁止EdgeEffect效果，使其永远只有rebounce效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only one child is allowed because every stretch and spring step works on child 0.
        if (getChildCount() > 1) {
            throw new RuntimeException("ReBounceHorizontalScrollView can not have more than one child");
        }
        initContentView();
    }

    private void initContentView() {
        // Null when there is no child yet; dispatchTouchEvent retries this on the next touch.
        mContentView = getChildAt(0);
        mReBounceAnimator = new ObjectAnimator();
        mReBounceAnimator.setTarget(mContentView);
        mReBounceAnimator.setDuration(ANIMATOR_DURATION_TIME);
        mReBounceAnimator.setInterpolator(new DecelerateInterpolator());
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new gesture starts here, before the touch reaches onTouchEvent or any child.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mContentView == null) {
                initContentView();
            }
            mLastX = (int) ev.getX();
            mLastY = (int) ev.getY();
            // Taken on the first touch so the values come from the laid-out child.
            if (!isSizeInit) {
                OriLeft = mContentView.getLeft();
                OriRight = mContentView.getRight();
                OriTop = mContentView.getTop();
                OriBottom = mContentView.getBottom();
                isSizeInit = true;
            }
            // 防止动画冲突
            if (mReBounceAnimator.isRunning()) {
                mReBounceAnimator.cancel();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only one end is restored per release, the left one first, animated back through
                // the child's left property.
                if (OriLeft != mContentView.getLeft()) {
                    startAnimation("left", mContentView.getLeft(), OriLeft);
                } else if (OriRight != mContentView.getRight()) {
                    // 执行反弹动画
                    int DValue = mContentView.getRight() - OriRight;
                    // 手触摸触发了HorizontalScrollView的滑动，所以这里要抵消掉HorizontalScrollView的实际这段滑动。
                    mContentView.setRight(OriRight);
                    scrollBy(-DValue, 0);

                    // The animator targets the child, so this animates the child's own scroll
                    // offset from DValue down to 0; e.g. a right edge stretched by 30 px scrolls
                    // the child from 30 to 0.
                    startAnimation("scrollX", DValue, 0);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves left; e.g. lastX 200 and x 180 give dx = 11.
                float dx = (mLastX - ev.getX()) * scrollRatio;

                mLastX = ev.getX();
                mLastY = ev.getY();

                // 同时支持左右回弹
                if (canMoveStart()) {
                    // At the left end the left edge moves only if it is already stretched or the
                    // finger moves right; subtracting a negative dx moves the edge right.
                    if (mContentView.getLeft() != OriLeft || dx < 0) {
                        mContentView.layout(mContentView.getLeft() - (int) dx, mContentView.getTop(), mContentView.getRight(), mContentView.getBottom());
                    }
                }
                if (canMoveEnd()) {
                    // At the right end the right edge grows with leftward moves, and follows any
                    // move once it is already stretched.
                    if (mContentView.getRight() != OriRight || dx > 0) {
                        mContentView.layout(mContentView.getLeft(), mContentView.getTop(), mContentView.getRight() + (int) dx, mContentView.getBottom());
                    }
                }

                break;
            }
            default:
                break;
        }

        // The move still reaches the scroller so normal scrolling of the content continues.
        return super.onTouchEvent(ev);
    }

    /**
     * 检查是否到左边缘了
     */
    private boolean canMoveStart() {
        return getScrollX() == 0;
    }

    /**
     * 检查是否到右边缘了
     */
    private boolean canMoveEnd() {
        // Largest scroll offset plus both paddings; e.g. a 1000 px child in a 400 px view with no
        // padding gives 600, so the right end is reached at scrollX 600.
        int offset = mContentView.getMeasuredWidth() - getMeasuredWidth();
        offset += getPaddingStart();
        offset += getPaddingEnd();
        int scrollX = getScrollX();
        return scrollX >= offset;
    }

    /**
     * 开始反弹动画
     */
    private void startAnimation(String propertyName, int startValue, int endValue) {
        // Property and values are set on the shared animator before any running run is cancelled
        // and the new one started.
        mReBounceAnimator.setPropertyName(propertyName);
        mReBounceAnimator.setIntValues(startValue, endValue);
        if (mReBounceAnimator.isRunning()) {
            mReBounceAnimator.cancel();
        }
        mReBounceAnimator.start();
    }
}
