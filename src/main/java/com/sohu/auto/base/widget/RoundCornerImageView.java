/*
 * Draws its image clipped to rounded corners whose radii come from XML attributes: a shared radius
 * with optional per-corner overrides. On each rounded draw the drawable is copied into a bitmap
 * and used as a shader through the image matrix, with the radii clamped to half the padded content
 * size. Equal radii are drawn as one rounded rectangle, unequal ones as a path from
 * getRounderCornerPath. With no radius set it draws as a plain image view, and bitmap creation and
 * path drawing times are logged.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sohu.auto.base.R;
import com.sohu.auto.base.utils.LogUtils;

@Deprecated
public class RoundCornerImageView extends AppCompatImageView{

    /**
     * Anti-aliased paint whose shader is replaced on every rounded draw.
     */
    private Paint mPaint;
    private int mRadius;
    /**
     * Working per-corner radii, indexed by the constants below and recomputed from mConfigRadius
     * before each rounded draw.
     */
    private int[] iiRadius = new int[]{0, 0, 0, 0};
    /**
     * Radii as read from attributes, kept unchanged so clamping for one size does not shrink them
     * for later sizes.
     */
    private int[] mConfigRadius = new int[]{0, 0, 0, 0};
    /**
     * Shared radius as read from attributes; mRadius holds its clamped value.
     */
    private int mConfigRadiusAll;

    private static final int TOP_LEFT = 0;
    private static final int TOP_RIGHT = 1;
    private static final int BOTTOM_LEFT = 2;
    private static final int BOTTOM_RIGHT = 3;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        obtainStyleAttrs(context, attrs, defStyle);
    }

    /**
     * 读取样式属性值
     */
    private void obtainStyleAttrs(Context context, AttributeSet attributeSet, int defStyle) {
        // Without attributes all radii stay zero and onDraw draws normally.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundCornerImageView, defStyle, 0);
            mRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_radius, 0);
            // Each corner falls back to the shared radius, so radius 8dp with only radius_top_left
            // set to 0 gives corners 0, 8, 8, 8.
            iiRadius[TOP_LEFT] = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_radius_top_left, mRadius);
            iiRadius[TOP_RIGHT] = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_radius_top_right, mRadius);
            iiRadius[BOTTOM_LEFT] = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_radius_bottom_left, mRadius);
            iiRadius[BOTTOM_RIGHT] = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerImageView_radius_bottom_right, mRadius);
            mConfigRadius = iiRadius.clone();
            mConfigRadiusAll = mRadius;
            typedArray.recycle();
        }
        mPaint.setAntiAlias(true);
    }

    /**
     * 画圆角
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!shouldDrawRound()) {
            super.onDraw(canvas);
        } else {
            // The drawable is rendered into a new bitmap at its bounds size on every draw. A
            // null result falls back to normal drawing.
            Bitmap b = drawable2Bitmap(getDrawable());
            if (b == null) {
                super.onDraw(canvas);
            } else {
                int width = getWidth();
                int height = getHeight();

                int realWidth = width - getPaddingLeft() - getPaddingRight();
                int realHeight = height - getPaddingTop() - getPaddingBottom();
                // Half the smaller side caps every radius; e.g. a 100 by 60 content area gives 30,
                // so a configured 40 is drawn as 30.
                int minRadius = Math.min(realWidth / 2, realHeight / 2);
                // The working radii are recomputed from the configured ones, so they follow the
                // current size.
                formatRadius(minRadius);

                BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix shaderMatrix = new Matrix(getImageMatrix());
                // Only the round-rect branch offsets the shader by the padding; the path branch
                // translates the canvas instead, which moves the shader with it.
                if (shouldUseRoundRect()) {
                    shaderMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
                }
                shader.setLocalMatrix(shaderMatrix);
                mPaint.setShader(shader);

                if (shouldUseRoundRect()) {
                    // The first corner's radius is enough here since shouldUseRoundRect found all
                    // four equal.
                    canvas.drawRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
                            - getPaddingBottom()), iiRadius[0], iiRadius[0], mPaint);
                } else {
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());

                    long start = System.nanoTime();
                    canvas.drawPath(getRounderCornerPath(realWidth, realHeight,
                            iiRadius[TOP_LEFT], iiRadius[TOP_RIGHT], iiRadius[BOTTOM_LEFT], iiRadius[BOTTOM_RIGHT]), mPaint);
                    LogUtils.w("drawPath", "draw path using time: " + String.valueOf(System.nanoTime() - start));

                    canvas.restore();
                }
            }
        }
    }

    /**
     * 根据控件宽高 对四个角的半径重新赋值
     */
    private void formatRadius(int minRadius) {
        // The shared radius is clamped as well as the four corners.
        mRadius = Math.min(minRadius, mConfigRadiusAll);
        for (int i = 0; i < 4; i++) {
            iiRadius[i] = Math.min(minRadius, mConfigRadius[i]);
        }
    }

    /**
     * 判断是否应该绘制圆角
     */
    private boolean shouldDrawRound() {
        // True when the shared radius or any single corner was configured non-zero.
        return !(mConfigRadiusAll == 0 && mConfigRadius[TOP_LEFT] == 0 && mConfigRadius[TOP_RIGHT] == 0 &&
                mConfigRadius[BOTTOM_LEFT] == 0 && mConfigRadius[BOTTOM_RIGHT] == 0);
    }

    /**
     * 判断是否使用RoundRect画出圆角矩形
     */
    private boolean shouldUseRoundRect() {
        // Compares the three later corners with the top-left one; any difference selects the path.
        boolean result = true;
        for (int i = 1; i < 4; i++) {
            if (iiRadius[i] != iiRadius[0]) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    /**
     * 根据四个角的半径画出圆角矩形
     */
    private Path getRounderCornerPath(int w, int h, int TLPix, int TRPix, int BLPix, int BRPix) {
        // Traces the outline clockwise from the end of the top-left corner, each arc drawn in a
        // square twice the corner's radius; e.g. w 100, h 60 and top-right 10 use the oval from
        // (80, 0) to (100, 20), swept from 270 to 360 degrees. A zero radius gives a square
        // corner.
        Path path = new Path();
        path.moveTo(TLPix, 0);
        path.lineTo(w - TRPix, 0);
        path.arcTo(new RectF(w - TRPix * 2, 0, w, TRPix * 2), 270, 90);
        path.lineTo(w, h - BRPix);
        path.arcTo(new RectF(w - BRPix * 2, h - BRPix * 2, w, h), 0, 90);
        path.lineTo(BLPix, h);
        path.arcTo(new RectF(0, h - BLPix * 2, BLPix * 2, h), 90, 90);
        path.lineTo(0, h - TLPix);
        path.arcTo(new RectF(0, 0, TLPix * 2, TLPix * 2), 180, 90);

        // The path is left open; filling it with the paint's default fill style closes it.
        return path;
    }

    private Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            // The bounds already set on the drawable decide the bitmap size, not the view size.
            int w = drawable.getBounds().width();
            int h = drawable.getBounds().height();
            // A zero or negative width or height yields null, and the caller then draws normally.
            if (w > 0 && h > 0) {

                long start = System.nanoTime();
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                LogUtils.w("createBitmap", "create bitmap using time: " + String.valueOf(System.nanoTime() - start));

                Canvas canvas = new Canvas(bitmap);
                start = System.nanoTime();
                // The drawable paints at its bounds into the new ARGB_8888 bitmap, which the
                // shader then maps through the image matrix.
                drawable.draw(canvas);
                LogUtils.w("concat", "concat matrix bitmap using time: " + String.valueOf(System.nanoTime() - start));
            }
        }
        return bitmap;
    }
}
