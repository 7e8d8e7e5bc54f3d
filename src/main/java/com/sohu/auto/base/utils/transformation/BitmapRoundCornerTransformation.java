/*
 * Produces a rounded-corner copy of a loaded bitmap, with each of the four corners given its own
 * radius. transform draws the source through a BitmapShader onto a bitmap taken from the pool, or
 * newly created when the pool has none, after clamping the radii to the output size. A single
 * drawRoundRect is used when all four configured radii are equal; otherwise getRounderCornerPath
 * builds a clockwise outline with one arc per corner. getId encodes all four radii, so
 * transformations with different radii are cached apart.
 */
package com.sohu.auto.base.utils.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 该圆角类可支持单个角也可支持多个角为圆角(只适用于加载图片时生成圆角)
 */
public class BitmapRoundCornerTransformation implements Transformation<Bitmap> {

    private static final int TOP_LEFT = 0;
    private static final int TOP_RIGHT = 1;
    private static final int BOTTOM_LEFT = 2;
    private static final int BOTTOM_RIGHT = 3;
    /**
     * Indexed by the TOP_LEFT..BOTTOM_RIGHT constants; fixed at construction and only read
     * afterwards.
     */
    private int[] radii = new int[]{0, 0, 0, 0};
    private BitmapPool mBitmapPool;

    /**
     * 该构造函数允许传递四个圆角值
     */
    public BitmapRoundCornerTransformation(BitmapPool bitmapPool, int TLRadius, int TRRadius, int BLRadius, int BRRadius) {
        this.mBitmapPool = bitmapPool;
        this.radii[TOP_LEFT] = TLRadius;
        this.radii[TOP_RIGHT] = TRRadius;
        this.radii[BOTTOM_LEFT] = BLRadius;
        this.radii[BOTTOM_RIGHT] = BRRadius;
    }

    /**
     * 该构造函数允许传递一个统一的圆角值
     */
    public BitmapRoundCornerTransformation(BitmapPool bitmapPool, int radius) {
        this(bitmapPool, radius, radius, radius, radius);
    }

    /**
     * 该构造函数允许传递四个圆角值,使用Glide的BitmapPool
     */
    public BitmapRoundCornerTransformation(Context context, int TLRadius, int TRRadius, int BLRadius, int BRRadius) {
        this(Glide.get(context).getBitmapPool(), TLRadius, TRRadius, BLRadius, BRRadius);
    }

    /**
     * 该构造函数允许传递一个统一的圆角值,使用Glide的BitmapPool
     */
    public BitmapRoundCornerTransformation(Context context, int radius) {
        this(context, radius, radius, radius, radius);
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        // When every radius is zero the input resource is returned untouched and no bitmap is
        // allocated.
        if (shouldDrawRound()) {
            Bitmap source = resource.get();
            int width, height;
            if (outWidth == 0 || outHeight == 0) {
                width = source.getWidth();
                height = source.getHeight();
            } else {
                width = outWidth;
                height = outHeight;
            }
            // Reuses a pooled ARGB_8888 bitmap of the target size when one exists, else allocates
            // a new one.
            Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Canvas canvas = new Canvas(bitmap);
            // Clamps every radius to half the shorter side. For 300x100 the limit is 50, so a
            // radius of 80 becomes 50. Only local copies are clamped, so later calls and getId see
            // the configured values.
            int maxRadius = Math.min(width / 2, height / 2);
            int tl = Math.min(maxRadius, radii[TOP_LEFT]);
            int tr = Math.min(maxRadius, radii[TOP_RIGHT]);
            int bl = Math.min(maxRadius, radii[BOTTOM_LEFT]);
            int br = Math.min(maxRadius, radii[BOTTOM_RIGHT]);
            // The shader maps the source at the origin without scaling; with CLAMP, a larger
            // output repeats the source's edge pixels, and a smaller one crops its right and
            // bottom parts.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The choice uses the configured radii; equal configured radii stay equal after
            // clamping, so tl stands for all four corners.
            if (shouldUseRoundRect()) {
                canvas.drawRoundRect(new RectF(0, 0, width, height), tl, tl, paint);
            } else {
                canvas.drawPath(getRounderCornerPath(width, height, tl, tr, bl, br), paint);
            }
            // The result is wrapped so that it goes back to the same pool once Glide releases it.
            return BitmapResource.obtain(bitmap, mBitmapPool);
        }
        return resource;

    }

    @Override
    public String getId() {
        return "BitmapRoundCornerTransformation(top_left_radius=" + radii[TOP_LEFT] + ", top_right_radius=" + radii[TOP_RIGHT] + ", bottom_left_radius=" + radii[BOTTOM_LEFT] + ", bottom_right_radius=" + radii[BOTTOM_RIGHT] + ")";
    }

    /**
     * 当任一角不为0时都返回true
     */
    private boolean shouldDrawRound() {
        return radii[TOP_LEFT] != 0 || radii[TOP_RIGHT] != 0 || radii[BOTTOM_LEFT] != 0 || radii[BOTTOM_RIGHT] != 0;
    }

    /**
     * 当各个角的圆角大小都相等时返回true(四个角角值都相等也可用Round代替)
     */
    private boolean shouldUseRoundRect() {
        boolean result = true;
        int base = radii[TOP_LEFT];
        // Compares radii 1..3 with the top-left value and stops at the first difference.
        for (int i = 1; i < 4; i++) {
            if (radii[i] != base) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 取圆角路径
     */
    private Path getRounderCornerPath(int width, int height, int TLPix, int TRPix, int BLPix, int BRPix) {
        // Traces the outline clockwise from the end of the top-left arc. Each corner arc lies in a
        // square two radii wide. For width 100 and TR 10, the top edge ends at (90,0) and the arc
        // in RectF(80,0,100,20) sweeps from 270° to (100,10). A zero radius collapses the square
        // to a point and leaves a sharp corner.
        Path path = new Path();
        path.moveTo(TLPix, 0);
        path.lineTo(width - TRPix, 0);
        path.arcTo(new RectF(width - TRPix * 2, 0, width, TRPix * 2), 270, 90);
        path.lineTo(width, height - BRPix);
        path.arcTo(new RectF(width - BRPix * 2, height - BRPix * 2, width, height), 0, 90);
        path.lineTo(BLPix, height);
        path.arcTo(new RectF(0, height - BLPix * 2, BLPix * 2, height), 90, 90);
        path.lineTo(0, height - TLPix);
        path.arcTo(new RectF(0, 0, TLPix * 2, TLPix * 2), 180, 90);
        return path;
    }
}
