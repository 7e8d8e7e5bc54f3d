package com.sohu.auto.searchcar.ui.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 价格区间选择条: two thumbs on a bar of price values (万). The bar runs 0..100 in sections, and
 * its right end stands for 101, "no upper limit". While a thumb is dragged the listener gets
 * onChangedListener; when it is let go, onChangedOverListener with the final range.
 */
public class RangeBar extends View {

    public static final int MAX_VALUE = 101;
    private static final float THUMB_RADIUS_DP = 10;

    /** The bar's sections: 0-10 and 10-30 finer, 30-50 and 50-100 coarser. */
    private final Tick[] mTicks = { new Tick(0, 10), new Tick(10, 20), new Tick(30, 20), new Tick(50, 50) };

    private Bar mBar;
    private ConnectingLine mConnectingLine;
    private Thumb mLeftThumb;
    private Thumb mRightThumb;
    private int mLeftValue = 0;
    private int mRightValue = MAX_VALUE;
    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRangeBarChangeListener {
        /** The drag is over: the range chosen. */
        void onChangedOverListener(int minValue, int maxValue);

        /** A thumb moves: the range so far. */
        void onChangedListener(int minValue, int maxValue);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    /** Puts the thumbs on the given values; a value above 100 puts the right one at the end. */
    public void setValue(int minValue, int maxValue) {
        mLeftValue = Math.max(0, minValue);
        mRightValue = maxValue > 100 ? MAX_VALUE : maxValue;
        if (mBar != null) {
            placeThumbs();
            invalidate();
        }
    }

    public int getLeftValue() {
        return mLeftValue;
    }

    public int getRightValue() {
        return mRightValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (THUMB_RADIUS_DP * 5 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setUp(w, h);
    }

    private void setUp(int w, int h) {
        float radius = THUMB_RADIUS_DP * getResources().getDisplayMetrics().density;
        float y = h / 2f;
        mBar = new Bar(getContext(), radius, y, w - 2 * radius, mTicks);
        mConnectingLine = new ConnectingLine(getContext(), y, 4);
        mLeftThumb = new Thumb(getContext(), y, THUMB_RADIUS_DP);
        mRightThumb = new Thumb(getContext(), y, THUMB_RADIUS_DP);
        placeThumbs();
    }

    private void placeThumbs() {
        mLeftThumb.setX(mBar.getThumbX(mLeftValue));
        mRightThumb.setX(mRightValue >= MAX_VALUE ? mBar.getRightX() : mBar.getThumbX(mRightValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBar == null) {
            return;
        }
        mBar.draw(canvas);
        mConnectingLine.draw(canvas, mLeftThumb, mRightThumb);
        mLeftThumb.draw(canvas);
        mRightThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mBar == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the finger is taken, so two thumbs on one spot can still part.
                Thumb near = Math.abs(x - mLeftThumb.getX()) < Math.abs(x - mRightThumb.getX())
                        || (Math.abs(x - mLeftThumb.getX()) == Math.abs(x - mRightThumb.getX()) && mLeftValue > 0) ? mLeftThumb : mRightThumb;
                if (near.isInTargetZone(x, event.getY())) {
                    near.press();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (moveTo(x)) {
                    if (mListener != null) {
                        mListener.onChangedListener(mLeftValue, mRightValue);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLeftThumb.isPressed() || mRightThumb.isPressed()) {
                    moveTo(x);
                    mLeftThumb.release();
                    mRightThumb.release();
                    placeThumbs();
                    invalidate();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (mListener != null) {
                        mListener.onChangedOverListener(mLeftValue, mRightValue);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the pressed thumb to x, snapped to a value and kept on its side of the other thumb.
     * Returns true when a value changed.
     */
    private boolean moveTo(float x) {
        float nearestX = Math.max(mBar.getLeftX(), Math.min(mBar.getRightX(), mBar.getNearestX(x)));
        int value = nearestX >= mBar.getRightX() ? MAX_VALUE : nearestX <= mBar.getLeftX() ? 0 : mBar.getThumbValue(nearestX);
        if (mLeftThumb.isPressed()) {
            value = Math.min(value, mRightValue);
            if (value == mLeftValue) {
                return false;
            }
            mLeftValue = value;
            mLeftThumb.setX(value == mRightValue ? mRightThumb.getX() : nearestX);
            return true;
        } else if (mRightThumb.isPressed()) {
            value = Math.max(value, mLeftValue);
            if (value == mRightValue) {
                return false;
            }
            mRightValue = value;
            mRightThumb.setX(value == mLeftValue ? mLeftThumb.getX() : nearestX);
            return true;
        }
        return false;
    }
}
