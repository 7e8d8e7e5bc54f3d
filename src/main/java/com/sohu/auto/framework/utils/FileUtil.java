/*
 * Reads bitmaps from files, saves them as compressed images, and checks whether external storage
 * is mounted; the methods share no state.
 */
package com.sohu.auto.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmaps kept as files. */
public class FileUtil {

	public static boolean isSdcardExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The bitmap in the file, null when there is none. */
	public static Bitmap readBitmap(String path) {
		// A null path, or a path with no file behind it, gives null without trying to decode.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			// Creates any missing parent folders so the stream can open; if that fails, opening
			// throws an IOException and the method returns false.
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 90 matters only for lossy formats; the try-with-resources closes the stream
			// on every path.
			return bitmap.compress(format, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
