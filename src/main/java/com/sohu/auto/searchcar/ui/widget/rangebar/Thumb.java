/*
 * Holds one thumb's pixel position, pressed state and paints. RangeBar moves it with setX, asks
 * isInTargetZone on a touch-down, calls press and release around a drag, and calls draw each
 * frame; the thumb's y stays fixed from construction.
 */
package com.sohu.auto.searchcar.ui.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sohu.auto.searchcar.R;

/**
 * A round handle that slides along the bar.
 */
class Thumb {

    private final float mRadius;
    private final float mTargetRadius;
    private final float mY;
    private final Paint mPaint;
    private final Paint mPressedPaint;
    private float mX;
    private boolean mIsPressed;

    Thumb(Context ctx, float y, float radiusDp) {
        // The radius arrives in dp and is turned into pixels here, while y is already in pixels;
        // for example 10 dp at density 3 gives a 30 px circle and a 60 px grab zone.
        float density = ctx.getResources().getDisplayMetrics().density;
        mRadius = radiusDp * density;
        // A finger anywhere within twice the radius grabs the thumb.
        mTargetRadius = mRadius * 2;
        mY = y;
        mPaint = new Paint();
        mPaint.setColor(ctx.getResources().getColor(R.color.cB1));
        mPaint.setAntiAlias(true);
        // The pressed paint copies the colour and anti-aliasing, then alpha 180 of 255 makes the
        // held thumb partly see-through.
        mPressedPaint = new Paint(mPaint);
        mPressedPaint.setAlpha(180);
    }

    float getX() {
        return mX;
    }

    void setX(float x) {
        mX = x;
    }

    boolean isPressed() {
        return mIsPressed;
    }

    void press() {
        mIsPressed = true;
    }

    void release() {
        mIsPressed = false;
    }

    /**
     * Each axis is checked on its own, so the zone is a square around the centre and its corners
     * also count.
     */
    boolean isInTargetZone(float x, float y) {
        return Math.abs(x - mX) <= mTargetRadius && Math.abs(y - mY) <= mTargetRadius;
    }

    void draw(Canvas canvas) {
        canvas.drawCircle(mX, mY, mRadius, mIsPressed ? mPressedPaint : mPaint);
    }
}
