/*
 * Starts either the gallery picker or the camera for a result under the caller's request code. For
 * the camera, the photo is named after the current time in milliseconds and is written to
 * <name>.jpg in the cache folder under the app's data path. The caller reads
 * getCameraPicNameString in onActivityResult to find that file. Because the name is kept in this
 * instance, the result must be read through the same instance that started the camera.
 */
package com.sohu.auto.helper.utils.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.io.File;

/**
 * 取一张图片：从相册选，或拍照存到 <数据目录>/cache/<名字>.jpg（名字由 getCameraPicNameString 给出）。
 */
public class ImagePicker {

	/** 从相册选取 */
	public static final int TYPE_GALLERY = 0;
	/** 拍照 */
	public static final int TYPE_CAMERA = 1;

	/**
	 * Every camera request overwrites this name; a gallery request leaves it unchanged.
	 */
	private String mCameraPicNameString;

	public void getImage(Activity activity, int type, int requestCode) {
		if (type == TYPE_CAMERA) {
			// Two camera requests within the same millisecond would get the same file name.
			mCameraPicNameString = String.valueOf(System.currentTimeMillis());
			// getDriverHelperDataPath already creates the app folder; this step adds the "cache"
			// folder inside it.
			File dir = new File(ToolUtil.getDriverHelperDataPath() + "/cache");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 从 Android 7 起相机拿到的是应用 FileProvider 的 content Uri，并获准写入
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriFromFile(activity, new File(dir, mCameraPicNameString + ".jpg")));
			activity.startActivityForResult(intent, requestCode);
		} else {
			// Any type other than TYPE_CAMERA goes to the gallery.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/** 最近一次拍照的文件名（不含 .jpg）；还没拍过为 null */
	public String getCameraPicNameString() {
		return mCameraPicNameString;
	}
}
