/*
 * Scales the image to fill the requested size and crops it from the top-left corner, so the top
 * and left parts of the image are kept. Each branch picks a source rectangle at (0,0) with the
 * view's aspect ratio and a uniform scale that maps it onto the view size. Integer division
 * truncates the crop size.
 */
package com.sohu.auto.base.utils.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BitmapStartTransformation extends BitmapTransformation {

    public BitmapStartTransformation(Context context) {
        super(context);
    }

    public BitmapStartTransformation(BitmapPool bitmapPool) {
        super(bitmapPool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int imgWidth = toTransform.getWidth();// 源图片的宽度
        int imgHeight = toTransform.getHeight();// 源图片的高度
        int viewWidth = outWidth;//view的宽度
        int viewHeight = outHeight;//view的高度
        Matrix matrix = new Matrix();
        Bitmap startCropImage;

        // Example: a 100x400 image for a 200x200 view keeps a 100x100 region and doubles it to
        // 200x200.
        if (imgWidth <= viewWidth && imgHeight > viewHeight) {
            float scale = (float) viewWidth / imgWidth;
            matrix.postScale(scale, scale);
            startCropImage = Bitmap.createBitmap(toTransform, 0, 0, imgWidth, imgWidth * viewHeight / viewWidth, matrix, false);
        } else if (imgWidth > viewWidth && imgHeight <= viewHeight) {
            float scale = (float) viewHeight / imgHeight;
            matrix.postScale(scale, scale);
            startCropImage = Bitmap.createBitmap(toTransform, 0, 0, viewWidth * imgHeight / viewHeight, imgHeight, matrix, false);
        } else if (imgWidth > viewWidth && imgHeight > viewHeight) {
            float scaleX = (float) viewWidth / imgWidth;
            float scaleY = (float) viewHeight / imgHeight;
            // 取最合适的缩放比例
            float scale = scaleX < scaleY ? scaleY : scaleX;
            matrix.postScale(scale, scale);
            if (scaleX < scaleY) {
                startCropImage = Bitmap.createBitmap(toTransform, 0, 0, imgHeight * viewWidth / viewHeight, imgHeight, matrix, false);
            } else {
                startCropImage = Bitmap.createBitmap(toTransform, 0, 0, imgWidth, imgWidth * viewHeight / viewWidth, matrix, false);
            }
        } else {
            // Both sides fit inside the view here; the same rule as above enlarges the image until
            // both sides cover the view.
            float scaleX = (float) viewWidth / imgWidth;
            float scaleY = (float) viewHeight / imgHeight;
            float scale = scaleX < scaleY ? scaleY : scaleX;
            matrix.postScale(scale, scale);
            if (scaleX < scaleY) {
                startCropImage = Bitmap.createBitmap(toTransform, 0, 0, imgHeight * viewWidth / viewHeight, imgHeight, matrix, false);
            } else {
                startCropImage = Bitmap.createBitmap(toTransform, 0, 0, imgWidth, imgWidth * viewHeight / viewWidth, matrix, false);
            }
        }
        return startCropImage;
    }

    @Override
    public String getId() {
        // The class name is the cache id, so all instances share cached results whatever their
        // size parameters.
        return getClass().getName();
    }
}
