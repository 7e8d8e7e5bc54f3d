/*
 * Full-screen camera page that captures or picks a photo of a vehicle document, uploads it for
 * recognition, and returns the first recognized card's license, engine and VIN as a RESULT_OK
 * result. A shutter tap writes to mPicPath through the shared CameraHelper, whose callback
 * compresses an oversized file and uploads it. A gallery pick reaches the same upload through
 * onActivityResult and handleSelectedPic. An empty capture, a network error or an empty answer
 * ends in recognizeFailed, which closes the camera and finishes. The camera opens in onResume and
 * closes in onPause, and mUMengMap is reused for every analytics event.
 */
package com.sohu.auto.violation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.manager.CameraHelper;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.base.utils.ImageUtils;
import com.sohu.auto.base.widget.galleryselector.ImageSelectorActivity;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.FacePlusImageModel;
import com.sohu.auto.violation.net.ViolationApi;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * 扫描车牌Activity
 */
@Route(path = "/violation/ScanLicenseActivity")
public class ScanLicenseActivity extends RxAppCompatActivity implements RxLifecycleBinder, SurfaceHolder.Callback {

	/**
	 * Limit in bytes, 1,024,000. A 1.5 MB image is recompressed toward this size before upload,
	 * while an 800 KB image is sent unchanged.
	 */
	private final int MAX_IMG_SIZE = 1000 * 1024;//超过阈值则压缩
	/**
	 * Sent as the key form part of every upload request, next to SECRET.
	 */
	private final String KEY = "YOUR_API_KEY";
	private final String SECRET = "YOUR_API_SECRET";
	/**
	 * Request code for the gallery picker; onActivityResult handles only this code.
	 */
	private final static int REQUEST_PHOTOS_SELECT = 1;
	private FrameLayout flTop;
	private FrameLayout flBottom;
	private SurfaceView svPreview;
	private ImageView ivTakePhoto;
	private LinearLayout ivGallery;
	private LinearLayout llFlash;
	private ImageView ivFlash;
	private ImageView ivClose;

	protected HashMap<String, String> mUMengMap;
	private String mPicPath;
	private SurfaceHolder mHolder;
	/**
	 * Set on the first shutter tap and not reset anywhere in this class, so later taps are
	 * ignored.
	 */
	private boolean mIsTookPhoto;//是否拍照
	/**
	 * Becomes true in the first onPause. From then on, each onResume calls surfaceCreated with the
	 * saved mHolder to restart the preview on the reopened camera; on the first resume the
	 * SurfaceHolder callback does this instead.
	 */
	private boolean mIsResume;//防止页面跳转被调为null
	private boolean mIsFlashOn;//是否打开闪光灯

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_scan_license);
		mUMengMap = new HashMap<>();
		// initCamera registers the surface callback, and surfaceCreated later reads flTop and
		// flBottom, which initView assigns before the surface can exist.
		initCamera();
		initView();
	}

	/**
	 * 设置界面参数
	 */
	private void initView() {
		flTop = (FrameLayout) findViewById(R.id.fl_scan_top);
		flBottom = (FrameLayout) findViewById(R.id.fl_scan_bottom);
		ivTakePhoto = (ImageView) findViewById(R.id.btn_take_photo);
		ivGallery =  (LinearLayout) findViewById(R.id.ll_scan_gallery);
		llFlash = (LinearLayout) findViewById(R.id.ll_scan_flash_on);
		ivFlash = (ImageView) findViewById(R.id.iv_camera_flash);
		ivClose = (ImageView) findViewById(R.id.iv_close_scan);
		//拍照
		ivTakePhoto.setOnClickListener(v -> {
			if (!mIsTookPhoto) {
				mIsTookPhoto = true;
				// The captured file is handled by the callback registered in initCamera.
				CameraHelper.getInstance().takePhoto(mPicPath);
				umengStat("Taking");
			}
		});
		//图库
		ivGallery.setOnClickListener(v -> {
			umengStat("Album");
			Intent intent = new Intent(this, ImageSelectorActivity.class);
			// 设置手动选择头像的标记
			intent.putExtra("isSelectAvatar", true);
			startActivityForResult(intent, REQUEST_PHOTOS_SELECT);
		});
		//闪光灯
		llFlash.setOnClickListener(v -> {
			// Flips the state first, then shows icon_flash_off while flash is on and icon_flash_on
			// while it is off, and passes the new state to the camera.
			mIsFlashOn = !mIsFlashOn;
			if (!mIsFlashOn) {
				ivFlash.setImageResource(R.mipmap.icon_flash_on);
			} else {
				ivFlash.setImageResource(R.mipmap.icon_flash_off);
			}
			CameraHelper.getInstance().setFlash(mIsFlashOn);
			umengStat("Lamp");
		});
		//关闭
		ivClose.setOnClickListener(v -> {
			umengStat("Close");
			finish();
		});
	}

	/**
	 * 获取摄像头实例
	 */
	private void initCamera() {
		svPreview = (SurfaceView) findViewById(R.id.sv_preview);
		svPreview.getHolder().addCallback(this);
		//存储路径
		mPicPath = FileUtils.getLocalFilePath(this, "scan.jpg");
		//设置拍照监听
		CameraHelper.getInstance().setCallback(file -> {
			// An absent or zero-length capture counts as a recognition failure, which also
			// finishes the page.
			if(file == null || file.length() <= 0) {
				recognizeFailed();
				return;
			}
			//压缩图片
			if (file != null && file.length() > MAX_IMG_SIZE) {
				// Decodes the image at mPicPath, the capture target, and writes the compressed
				// bytes back into file, so the upload sends the smaller file.
				byte[] imageByte = ImageUtils.compressImage(BitmapFactory.decodeFile(mPicPath), MAX_IMG_SIZE);
				FileUtils.bytes2File(imageByte, file);//写入文件
			}

			uploadVehicleImage(file);//上传文件
		});
	}

	@Override
	public <T> LifecycleTransformer<T> bindLifecycle() {
		return bindToLifecycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reopened on every resume because onPause closes it.
		CameraHelper.getInstance().open();
		if (mIsResume) {
			surfaceCreated(mHolder);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		CameraHelper.getInstance().close();
		mIsResume = true;
	}

	@Override
	protected void onDestroy() {
		// Removes this activity's capture callback from the shared CameraHelper instance.
		CameraHelper.getInstance().setCallback(null);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// 0 means no enter animation for the page underneath; this page leaves with the right-out
		// animation.
		overridePendingTransition(0, R.anim.activity_right_out_anim);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Saved so onResume can restart the preview after a pause.
		mHolder = holder;
		// Both values are fractions of screen height. On a 1920 px screen with a 200 px top bar
		// and a 400 px bottom bar, actionBarRatio is 200/1920 ≈ 0.104 and cropRatio is 1 −
		// 600/1920 = 0.6875, the share left between the bars.
		float actionBarRatio = flTop.getMeasuredHeight() / (float) DeviceInfo.getScreenHeight(this);
		float cropRatio = 1 - (flBottom.getMeasuredHeight() + flTop.getMeasuredHeight()) / (float) DeviceInfo.getScreenHeight(this);
		CameraHelper.getInstance().setRatio(actionBarRatio, cropRatio);
		CameraHelper.getInstance().startPreview(holder, svPreview.getMeasuredWidth(), svPreview.getMeasuredHeight(), DeviceInfo.getScreenWidth(this), DeviceInfo.getScreenHeight(this));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// resultCode is not checked here; handleSelectedPic ignores null data.
			switch (requestCode){
				case REQUEST_PHOTOS_SELECT:
					handleSelectedPic(data);//处理图库中选择的照片
					break;
			}
		}


	/**
	 * 处理图库中返回的照片
	 *
	 * @param data
	 */
	private void handleSelectedPic(Intent data) {
		if (data != null) {
			String imgPath = data.getStringExtra("img_path");
			// A path that is null, empty or not an image file is ignored without a failure
			// message, and the camera page stays open.
			if (imgPath != null && !imgPath.equals("") && ImageUtils.isImageFile(imgPath)) {
				File file = new File(imgPath);
				// Compression writes to the local scan file, not to the picked file.
				if (file.length() > MAX_IMG_SIZE) {
					byte[] imageByte = ImageUtils.compressImage(BitmapFactory.decodeFile(imgPath), MAX_IMG_SIZE);
					file = new File(mPicPath);
					FileUtils.bytes2File(imageByte, file);//写入文件
				}
				uploadVehicleImage(file);
			}
		}
	}

	/**
	 * 上传车牌信息
	 *
	 * @param file
	 */
	private void uploadVehicleImage(File file) {
		// The image goes out as the image_file part under its own file name, with key and secret
		// as plain form parts. The call runs on the io scheduler and its results arrive on the
		// main thread.
		RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
		MultipartBody.Part body = MultipartBody.Part.createFormData("image_file", file.getName(), requestFile);
		RequestBody key = RequestBody.create(MediaType.parse("multipart/form-data"), KEY);
		RequestBody secret = RequestBody.create(MediaType.parse("multipart/form-data"), SECRET);
		ViolationApi.getInstance().uploadVehicleImage(key, secret, body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindLifecycle())
				.subscribe(new NetSubscriber<FacePlusImageModel>() {
					@Override
					public void onSuccess(FacePlusImageModel model) {
						// Only the first card is used. A null model, a missing or empty card list,
						// or a null first card each count as a failed recognition.
						if (model == null || model.cards == null || model.cards.size() < 1) {
							recognizeFailed();
							return;
						}
						FacePlusImageModel.Card card = model.cards.get(0);
						if (card == null) {
							recognizeFailed();
							return;
						}
						//扫描成功
						mUMengMap.clear();
						mUMengMap.put("Result", "Success");
						MobclickAgent.onEvent(ScanLicenseActivity.this, "Scanning", mUMengMap);
						Intent data = new Intent();
						data.putExtra("license", card.license);//车牌号
						data.putExtra("engine", card.engine);//发动机
						data.putExtra("vin", card.vin);//车架号
						// The caller receives the three fields as extras along with RESULT_OK.
						setResult(Activity.RESULT_OK, data);
						finish();
					}

					@Override
					public void onFailure(NetError error) {
						recognizeFailed();
					}
				});
	}

	/**
	 * 扫描失败
	 */
	private void recognizeFailed() {
		// Reports a Fail result and shows the toast through the application context, then closes
		// the camera and finishes without setting a result.
		mUMengMap.clear();
		mUMengMap.put("Result", "Fail");
		MobclickAgent.onEvent(ScanLicenseActivity.this, "Scanning", mUMengMap);
		Toast.makeText(getApplicationContext(), getString(R.string.recognize_fail), Toast.LENGTH_SHORT).show();
		CameraHelper.getInstance().close();
		finish();
	}

	/**
	 * 友盟统计
	 * @param value
	 */
	private void umengStat(String value) {
		// Clears the shared map first, so each event carries only the single Action key and no
		// Result key left from an earlier event.
		mUMengMap.clear();
		mUMengMap.put("Action", value);
		MobclickAgent.onEvent(this, "Scanning", mUMengMap);
	}
}
