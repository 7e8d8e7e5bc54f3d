/*
 * Draws a circular countdown: a half-transparent black disc, then a white arc starting at twelve
 * o'clock whose sweep is progress/max of a full turn, then text centred inside. Callers set max
 * first, then push progress, optionally with text; each setProgress clamps the value to 0..max and
 * redraws the view.
 */
package com.sohu.auto.base.splashadvert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The splash's skip button: a ring that fills as the advert's time passes, with a text inside. */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private String text = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped so the arc never sweeps backwards or past a full ring: with max 100, progress
        // 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setProgress(int progress, String text) {
        // The text is stored before setProgress so that the invalidate it triggers draws the new
        // text as well.
        this.text = text;
        setProgress(progress);
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a sixteenth of the width, but at least 2 px: a 64 px wide view gets a 4 px
        // ring.
        float stroke = Math.max(2, getWidth() / 16f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0x80, 0, 0, 0));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        // Inset by the stroke width so the thick ring stays inside the view's bounds.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The start angle -90 is the top of the circle; progress 25 of 100 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 3f);
        // The baseline is pushed down by a third of the text size so the text sits roughly centred
        // vertically.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3f, paint);
    }
}
