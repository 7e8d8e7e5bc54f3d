/*
 * Bitmap helpers: shrinking JPEG output toward a byte limit, checking and subsampling picture
 * files without loading them whole, stamping centred text on a copy, and writing to the system
 * gallery through MediaStore. Both gallery savers create their entry through insert() and report
 * the outcome through OnSaveImageListener instead of throwing.
 */
package com.sohu.auto.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Told the outcome of a gallery save, on the thread that called the save.
     */
    public interface OnSaveImageListener {
        void onSaveImageSuccess();

        void onSaveImageFail();
    }

    /** The bitmap as JPEG bytes, at lower quality until they fit in maxBytes. */
    public static byte[] compressImage(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down by 10 and stops at 10, so the result can still exceed maxBytes; the
        // sequence 100, 90, ..., 10 means at most ten encodings.
        while (out.size() > maxBytes && quality > 10) {
            // reset drops the previous attempt's bytes before re-encoding.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static boolean isImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the header without allocating pixels; a file that can't be
        // decoded leaves non-positive sizes.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** The picture scaled down to about width pixels wide (height 0: keep the aspect). */
    public static Bitmap getThumbBitmapByPath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving still keeps the width at or above the target: a 4000 px
        // picture with width 1000 gets sample 4 (1000 px), and with width 900 also 4, since 500 <
        // 900; width 0 keeps the full size.
        while (width > 0 && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A copy of the bitmap with the text drawn in its middle. */
    public static Bitmap addTextOnBitmap(Bitmap bitmap, String text, int color, int textSizePx) {
        // A mutable ARGB_8888 copy leaves the caller's bitmap untouched and can be drawn on even
        // when the source is immutable.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSizePx);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of descent+ascent centres the glyphs vertically on the middle instead
        // of putting the baseline there.
        canvas.drawText(text, copy.getWidth() / 2f, copy.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return copy;
    }

    /** Saves the bitmap to the system gallery. */
    public static void saveImageToGallery(Context context, Bitmap bitmap, OnSaveImageListener listener) {
        try {
            // The timestamped name keeps entries distinct across saves.
            Uri uri = insert(context, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            listener.onSaveImageSuccess();
        } catch (Exception e) {
            listener.onSaveImageFail();
        }
    }

    /** Copies a picture file to the system gallery under the name. */
    public static void savePicToDisk(Context context, File file, String name, OnSaveImageListener listener) {
        try {
            Uri uri = insert(context, name);
            // Try-with-resources closes both streams even when the copy fails.
            try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            listener.onSaveImageSuccess();
        } catch (Exception e) {
            listener.onSaveImageFail();
        }
    }

    private static Uri insert(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            // Thrown so that the callers' catch reports a failure through the listener.
            throw new IllegalStateException("no gallery");
        }
        return uri;
    }
}
