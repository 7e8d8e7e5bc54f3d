/*
 * Enlarges the first child of the scroll view's single content child while the user drags down at
 * the very top, then animates it back on release. After the first global layout, init captures
 * that zoom view and its layout-param height. onTouchEvent turns the finger's Y, scaled by the
 * resistance factor, into a clamped offset, and relayoutChild adds that offset to the saved
 * height. onScrollChanged allows pulling only at scroll position 0. scrollToStart shrinks the
 * offset to 0 over 300 ms and then resets the touch state.
 */
package com.sohu.auto.searchcar.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PullToZoomScrollView extends NestedScrollView {
    // 顶部可以伸缩的布局
    private View mZoomView;
    private ViewGroup mInnerGroupView;
    // 顶部可以伸缩布局初始高度
    private int mZoomViewOriginalHeight;
    /**
     * Cleared whenever the content is scrolled away from the top; onTouchEvent only zooms while
     * this is true.
     */
    private boolean canPullDown = true;

    /**
     * Scaled Y of the first event seen while pulling is allowed; 0 means no anchor yet, so the
     * next event becomes the anchor.
     */
    private float startY = 0;
    // 当前滑动的距离
    private int mCurrentOffsetY = 0;
    // 可以滑动的最大距离
    private int mMaxPullDownOffset = 300;
    // 阻尼系数
    private float mResistance = 0.3f;

    public PullToZoomScrollView(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the zoom view and its base height are captured only on the
                // first layout pass; the content must be a ViewGroup whose first child has an
                // explicit layout height.
                removeLayoutListener();
                // 下滑时会缩放变大的区域
                mInnerGroupView = (ViewGroup) getChildAt(0);
                mZoomView = mInnerGroupView.getChildAt(0);
                mZoomViewOriginalHeight = mZoomView.getLayoutParams().height;
            }

			/**
			 * 移除布局监听
			 */
            @SuppressWarnings("deprecation")
			private void removeLayoutListener() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Positions are scaled before they are subtracted, so with resistance 0.3 a 100 px drag
        // grows the header by 30 px.
        float offsetY = ev.getY() * mResistance;
        if (canPullDown && startY == 0) {
            startY = offsetY;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canPullDown) {
                    scrollToStart(mCurrentOffsetY);
                }
                // 手指抬起时，回到初始状态
                startY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (canPullDown) {
                    // Moving above the anchor gives a negative offset, which the clamp below turns
                    // into 0, so the header never shrinks below its base height.
                    mCurrentOffsetY = (int) (offsetY - startY);
                    // Clamped to 0 at the bottom and to 300 scaled px at the top, which is 1000 px
                    // of finger travel.
                    mCurrentOffsetY = mCurrentOffsetY > mMaxPullDownOffset ? mMaxPullDownOffset : mCurrentOffsetY;
                    mCurrentOffsetY = mCurrentOffsetY < 0 ? 0 : mCurrentOffsetY;
                    relayoutChild(mCurrentOffsetY);
                }
                break;
			default:
				break;
        }
        // Every event is still passed to NestedScrollView, so normal scrolling runs alongside the
        // zoom.
        return super.onTouchEvent(ev);
    }

    /**
     *  重新layout缩放的View
     *
     */
    private void relayoutChild(int scrollOffsetY) {
        ViewGroup.LayoutParams layoutParams = mZoomView.getLayoutParams();
        layoutParams.height = mZoomViewOriginalHeight + scrollOffsetY;
        mZoomView.setLayoutParams(layoutParams);
    }

    /**
     * 从某处回归开始位置
     *
     */
    private void scrollToStart(final int distance) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // Linear shrink from the released offset to 0: with distance 200, the height is
                // base + 100 halfway through the animation.
                int movingDistance = (int) (distance * (1 - interpolatedTime));
				relayoutChild(movingDistance);
            }
        };
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                mCurrentOffsetY = 0;
                startY = 0;
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        mZoomView.startAnimation(animation);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any scroll away from the top (t != 0) disables zooming until the view is back at t == 0.
        canPullDown = t == 0;
    }
}
