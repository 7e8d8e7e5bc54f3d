/*
 * Draws a mask image, decoded from a drawable resource, over each bitmap Glide loads and returns
 * that same bitmap changed in place. transform picks a target size, asks fetchBitmapFromCache for
 * a mask scaled to that size, and paints it across the whole bitmap. Scaled masks and the decoded
 * source are kept in a static CacheManager that every instance shares, so each size is decoded and
 * scaled once per process.
 */
package com.sohu.auto.base.utils.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.sohu.auto.base.R;
import com.sohu.auto.base.cache.CacheManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BitmapMaskTransformation extends BitmapTransformation {

    private static CacheManager cacheManager = new CacheManager();
    private static List<SoftReference<Bitmap>> list = new ArrayList<>();
    private static SoftReference<Bitmap> sourceBitmap;
    /**
     * Format for per-size cache keys: a 200x100 mask is stored as "mask_bitmap200100".
     */
    private String key = "mask_bitmap%s%s";
    private String sourceKey = "source_bitmap";
    private Context mContext;

    public BitmapMaskTransformation(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width, height;
        // A zero dimension means no target size was given, so the bitmap's own size is used
        // instead.
        if (outWidth == 0 || outHeight == 0) {
            width = toTransform.getWidth();
            height = toTransform.getHeight();
        } else {
            width = outWidth;
            height = outHeight;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap maskBitmap = fetchBitmapFromCache(width, height);
        Canvas canvas = new Canvas(toTransform);
        // The destination rect is the bitmap's own bounds, not width/height, so a mask scaled to
        // 200x100 is stretched again to cover a 400x200 bitmap.
        canvas.drawBitmap(maskBitmap, null, new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight()), paint);
        return toTransform;
    }

    @Override
    public String getId() {
        return "com.sohu.auto.base.utils.transformation.BitmapMaskTransformation";
    }

    private Bitmap fetchBitmap(int width, int height) {
        // Looks for an earlier scaled mask of exactly this size in the static soft-reference list;
        // on a miss it decodes the source (reusing it while still soft-held), scales it and
        // appends the result.
        for (SoftReference<Bitmap> softBitmap : list) {
            if (softBitmap.get().getWidth() == width && softBitmap.get().getHeight() == height) {
                return softBitmap.get();
            }
        }
        if (sourceBitmap == null || sourceBitmap.get() == null) {
            sourceBitmap = new SoftReference<>(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.mask_pic));
        }
        Bitmap maskBitmap = Bitmap.createScaledBitmap(sourceBitmap.get(), width, height, true);
        SoftReference<Bitmap> bitmapSoftReference = new SoftReference<Bitmap>(maskBitmap);
        list.add(bitmapSoftReference);
        return bitmapSoftReference.get();
    }

    private Bitmap fetchBitmapFromCache(int width, int height) {
        // 查找
        String cacheKey = String.format(key, width, height);
        Bitmap maskBitmap;
        // On a miss, the source is looked up under sourceKey before decoding, so the resource is
        // decoded once and shared by all sizes.
        if (cacheManager.get(cacheKey) != null) {
            maskBitmap = (Bitmap) cacheManager.get(cacheKey);
        } else {
            Bitmap sourceBitmap;
            if (cacheManager.get(sourceKey) != null) {
                sourceBitmap = (Bitmap) cacheManager.get(sourceKey);
            } else {
                sourceBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.mask_pic);
                cacheManager.put(sourceKey, sourceBitmap);
            }
            // 缩放
            maskBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
            cacheManager.put(cacheKey, maskBitmap);
        }
        return maskBitmap;
    }
}
