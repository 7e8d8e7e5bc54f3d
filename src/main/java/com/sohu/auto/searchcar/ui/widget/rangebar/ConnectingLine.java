package com.sohu.auto.searchcar.ui.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.sohu.auto.searchcar.R;

/**
 * This class represents the line connecting the two selected thumbs
 *
 */
class ConnectingLine {
    private Context ctx;
    private final float mY;
    private final float mConnectingLineWeight;
    private Paint mPaint;

    ConnectingLine(Context ctx, float y, float connectingLineWeight) {
        this.ctx =ctx;
        // The weight is given in dp and converted to pixels, e.g. 4 dp at density 3 is 12 px.
        mConnectingLineWeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, connectingLineWeight,
                ctx.getResources().getDisplayMetrics());

        mPaint = new Paint();
        mPaint.setColor(ctx.getResources().getColor(R.color.cB1));
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);

        mY = y;
    }
    public void changeNightMode(){
        // Only the color changes; the width set here is the same one the constructor set.
        mPaint.setColor(ctx.getResources().getColor(R.color.cG2));
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);
    }

    /**
     * Draws the ConnectingLine in the provided Canvas
     *
     * @param canvas - The Canvas on which to draw
     * @param leftThumb - The left thumb
     * @param rightThumb - The right thumb
     */
    void draw(Canvas canvas, Thumb leftThumb, Thumb rightThumb) {
        // Spans only between the two thumbs' current x positions, at the fixed y given at
        // construction.
        canvas.drawLine(leftThumb.getX(), mY, rightThumb.getX(), mY, mPaint);
    }
}
