/*
 * Stores the colours parsed by setColors and draws them in onDraw as the largest circle centred
 * inside the padding. Null or unparsable colour strings fall back to a default instead of
 * throwing.
 */
package com.sohu.auto.searchcar.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: a circle in one colour, or split in two halves (left the first, right the
 * second colour). Colours are given as "#RRGGBB" (the leading # may be left out).
 */
public class DoubleColorCircleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mFirstColor = Color.LTGRAY;
    /**
     * Null means a single-colour circle.
     */
    private Integer mSecondColor;

    public DoubleColorCircleView(Context context) {
        super(context);
    }

    public DoubleColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** second null draws a solid circle */
    public void setColors(String first, String second) {
        mFirstColor = parse(first, Color.LTGRAY);
        // An unparsable second colour falls back to the first, giving two halves of the same
        // colour.
        mSecondColor = second == null ? null : parse(second, mFirstColor);
        invalidate();
    }

    private static int parse(String color, int fallback) {
        if (color == null) {
            return fallback;
        }
        try {
            // Color.parseColor throws IllegalArgumentException on bad text, which is caught so the
            // fallback is used.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square's side is the smaller of the padded width and height, and the leftover space
        // is split evenly; for example, 40×30 inside the padding gives 30, offset 5 px from the
        // left.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        mPaint.setColor(mFirstColor);
        if (mSecondColor == null) {
            canvas.drawOval(mOval, mPaint);
        } else {
            // Angles start at 3 o'clock and run clockwise, so 90 through 270 covers bottom, left
            // and top: the left half. 270 through 90 is the right half. Passing true closes each
            // arc through the centre.
            canvas.drawArc(mOval, 90, 180, true, mPaint);
            mPaint.setColor(mSecondColor);
            canvas.drawArc(mOval, 270, 180, true, mPaint);
        }
    }
}
