/*
 * Converts drawables to bitmaps and bitmaps to JPEG bytes, and shrinks those bytes under a size
 * limit.
 */
package com.sohu.auto.helper.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 图片与字节之间的转换（分享缩略图等）。
 */
public class BitmapUtils {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size reports -1, so it gets a 1×1 bitmap instead of a
		// failed createBitmap.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** 以给定质量(0-100)压成 JPEG 字节 */
	public static byte[] bitmapToBytes(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	/** 压成不超过 maxSize KB 的 JPEG 字节：先降质量，仍太大再缩小尺寸 */
	public static byte[] compressToBytes(Bitmap bitmap, int maxSize) {
		final int limit = maxSize * 1024;
		Bitmap current = bitmap;
		while (true) {
			// Tries quality 100, 90, … 10, and the first result at or below the limit wins. When
			// none fits, each side is halved (for example 800×600 becomes 400×300) and all the
			// qualities are tried again.
			for (int quality = 100; quality >= 10; quality -= 10) {
				byte[] bytes = bitmapToBytes(current, quality);
				if (bytes.length <= limit) {
					return bytes;
				}
			}
			// A side of 1 pixel can't shrink further, so the quality-10 bytes are returned even
			// when they exceed the limit.
			if (current.getWidth() <= 1 || current.getHeight() <= 1) {
				return bitmapToBytes(current, 10);
			}
			current = Bitmap.createScaledBitmap(current, Math.max(current.getWidth() / 2, 1),
					Math.max(current.getHeight() / 2, 1), true);
		}
	}
}
