/*
 * Loads a small bitmap for an ImageView on a pool thread: first from the cached file at the given
 * path, otherwise by downloading from the server address built from the url, then saving the
 * result to that path. On the main thread a non-null bitmap is set on the view and, when a car was
 * passed, stored as its model bitmap; a failed load leaves both untouched.
 */
package com.sohu.auto.helper.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.utils.FileUtil;
import com.sohu.auto.helper.entitys.Car;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载一张小图（车型图、推荐应用图标）到 ImageView。参数：本地缓存文件路径、图片地址、ImageView、
 * 所属车辆（可为 null，给出时图也记到车上）、可选的格式（1 为 PNG，否则 JPEG）。
 * 先读缓存文件，没有再下载并存入缓存。
 */
public class ImageLoadTask extends CustomAsyncTask<Object, Void, Bitmap> {

	private ImageView mImageView;
	private Car mCar;

	@Override
	protected Bitmap doInBackground(Object... params) {
		String filePath = (String) params[0];
		String url = (String) params[1];
		mImageView = (ImageView) params[2];
		mCar = params.length > 3 && params[3] instanceof Car ? (Car) params[3] : null;
		// Only the Integer 1 in the fifth slot picks PNG; a missing slot, another number or
		// another type saves as JPEG.
		Bitmap.CompressFormat format = params.length > 4 && Integer.valueOf(1).equals(params[4])
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

		if (filePath != null && new File(filePath).exists()) {
			Bitmap cached = FileUtil.readBitmap(filePath);
			// An unreadable cache file falls through to the download instead of returning null.
			if (cached != null) {
				return cached;
			}
		}
		if (url == null) {
			return null;
		}
		try {
			byte[] bytes = download(ClientSession.serverUrl(url));
			// decodeByteArray gives null for bytes that are not an image, and then nothing is
			// saved.
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap != null && filePath != null) {
				FileUtil.saveBitmap(bitmap, filePath, format);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the whole body into memory in 8 KB chunks; connect and read each time out after 20
	 * seconds, and the connection is disconnected even when reading throws.
	 */
	private static byte[] download(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (mCar != null) {
			mCar.modelBitmap = bitmap;
		}
		if (mImageView != null) {
			mImageView.setImageBitmap(bitmap);
		}
	}
}
