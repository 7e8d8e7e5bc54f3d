/*
 * Compresses the drawable's bitmap as PNG at quality 100 into the given file. A drawable that is
 * not a BitmapDrawable, or that holds no bitmap, is skipped and nothing is written.
 */
package com.sohu.auto.helper.modules.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a car picture of {@link ViolateMainActivityNotUse} to its file (PNG), off the main thread. */
class ImageSaveTask implements Runnable {
	private final Drawable drawable;
	private final File file;

	ImageSaveTask(ViolateMainActivityNotUse activity, Drawable drawable, File file) {
		this.drawable = drawable;
		this.file = file;
	}

	@Override
	public void run() {
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return;
		}
		// Try-with-resources closes the stream on both paths. On an IOException the partly written
		// file is deleted so no broken PNG stays behind.
		try (FileOutputStream out = new FileOutputStream(file)) {
			((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			file.delete();
		}
	}
}
