/*
 * Collects images for the current order, uploads them, and marks the order on success. Each image
 * comes from the "uri" extra, the gallery or the camera; it is decoded, compressed, written into a
 * cache folder on the SD card and shown in an ImagePreviewGrid. The grid shares the bitmaps list
 * and the maps table with this activity, so every addition through manageUri must be followed by
 * imagePreviewGrid.update(). Send builds the list of saved file paths in bitmaps order and hands
 * it to PayMultiPicUpload. On success, each bitmap is saved again under a location taken from the
 * order's user image list, the order status is changed and the screen closes. The header needs
 * OrderManager to hold an order with at least one violation.
 */
package com.sohu.auto.helper.modules.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.framework.utils.FileUtil;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.modules.pay.adapter.ImageGridAdapter;
import com.sohu.auto.helper.modules.pay.view.ImagePreviewGrid;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.pay.PayMultiPicUpload;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.utils.imagepicker.ImagePicker;
import com.sohu.auto.helper.widget.CustomWaitDialog;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.data.OrderManager;
import com.sohu.auto.helpernew.widget.DialogForTwoMenu;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The grid calls back into onAdd, onDelete and onPreview through ImageManageMethod.
 */
public class UploadImageActivity extends BaseActivity implements
		ImageGridAdapter.ImageManageMethod {

	private TextView orderId;
	private TextView carNum;

	private TitleNavBarView mTitleNaviBar;
	private RelativeLayout preview;
	private ImagePreviewGrid imagePreviewGrid;
	/**
	 * Holds the images in the order they were added, which is also the order of the upload paths.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Maps each bitmap to the file path it was saved under; send looks paths up here by bitmap.
	 */
	private HashMap<Bitmap, String> maps = new HashMap<Bitmap, String>();
	/**
	 * Request codes let onActivityResult tell gallery results from camera results.
	 */
	private static final int REQUEST_PHOTOS_SELECT = 1;
	private static final int REQUEST_CAMERA_SELECT = 2;
	private String uploadUrl = ProtocolDef.PAY_HEADER_UPLOAD;
	private TextView send;
	private TextView result;

	private ImagePicker imagePicker = new ImagePicker();

	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_upload);


		init();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The optional starting image is added before the grid is built, so the grid already shows
		// it when first drawn.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			String picUriString = bundle.getString("uri");
			if (picUriString != null) {
				manageUri(Uri.parse(picUriString));
			}
		}
	}

	private void setTitleNaviBar() {
		mTitleNaviBar = (TitleNavBarView) findViewById(R.id.title);
		mTitleNaviBar.setMessage("选择图片");

		mTitleNaviBar.setCancelButton("取消", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void init() {
		initData();

		orderId = (TextView) findViewById(R.id.orderId);
		carNum = (TextView) findViewById(R.id.carNum);

		if(OrderManager.getInstance().getOrder().getOrderId() + "" != null){
			orderId.setText(OrderManager.getInstance().getOrder().getOrderId() + "");
		}

		// get(0) needs the order to have at least one violation; the first violation's plate is
		// shown.
		if(OrderManager.getInstance().getOrder().getViolations().get(0).getPlateNo() != null ){
			carNum.setText(OrderManager.getInstance().getOrder().getViolations().get(0).getPlateNo() );
		}

		setTitleNaviBar();
		preview = (RelativeLayout) findViewById(R.id.preview);
		// The grid is given the same list and map instances, so it sees what manageUri adds later.
		imagePreviewGrid = new ImagePreviewGrid(mContext, autoApplication,
				null, bitmaps, maps, this);

		preview.addView(imagePreviewGrid);

		send = (TextView) findViewById(R.id.send);
		result = (TextView) findViewById(R.id.result);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击上传图片，
				if (maps.size() > 0 && bitmaps.size() > 0) {
					// Paths follow bitmaps order: images A then B give [pathA, pathB].
					List<String> localPicPaths = new ArrayList<String>();
					for (Bitmap bitmap : bitmaps) {
						localPicPaths.add(maps.get(bitmap));
					}

					CustomWaitDialog waitDialog = new CustomWaitDialog(
							mContext, R.style.CustomDialog);
					waitDialog.setMessage("正在上传图片");

					// The wait dialog, the paths and the result callback go to the upload task;
					// nothing is sent until execute is called below.
					final PayMultiPicUpload payMultiPicUpload = new PayMultiPicUpload(
							waitDialog, localPicPaths,
							new PayMultiPicUpload.NetworkResultManage() {

								@Override
								public void onSuccess(String result) {

									// 上传成功后将图片保存到本地
									ArrayList<String> userImageUrls = OrderManager.getInstance().getOrder().getUserImages();
									// bitmaps[i] is paired with the i-th entry of the order's user
									// image list, so that list needs at least as many entries as
									// there are bitmaps.
									for (int i = 0; i < bitmaps.size(); i++) {
										if (FileUtil.isSdcardExists()) {
											FileUtil.saveBitmap(
													bitmaps.get(i),
													ImageTool
													.createAImageLocation(userImageUrls.get(i)),
													Bitmap.CompressFormat.JPEG);

										}
									}
									// 修改订单状态
									OrderManager.getInstance().getOrder()
											.setOrderStatus(9);

									close();
								}

								@Override
								public void onFailed(String result) {
									// On failure the bitmaps and paths are kept, so pressing send
									// again retries with the same images.
									HandlerToastUI
											.getHandlerToastUI(mContext, result);
								}
							}, autoApplication);

					// Cancelling the wait dialog with a key cancels the upload task with
					// interruption allowed.
					waitDialog.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {

						@Override
						public void onKeyCancelListener() {
							payMultiPicUpload.cancel(true);
						}
					});

					payMultiPicUpload.execute(uploadUrl);
				} else {
					HandlerToastUI.getHandlerToastUI(mContext, "请先选择需要上传的图片！");
				}
			}
		});
	}

	private void close() {
		IntentUtils.finishLeftToRight(this, null, null);
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1 and keeps the whole stream in memory; a
	 * 2500-byte image is read as 1024, 1024 and 452 bytes.
	 */
	public static byte[] inputStreamTOByte(InputStream in) throws IOException {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;
		while ((count = in.read(data, 0, 1024)) != -1)
			outStream.write(data, 0, count);

		return outStream.toByteArray();
	}

	/**
	 * The bitmap is drawn over a white ARGB_8888 canvas first, so transparent pixels come out
	 * white in the JPEG, which has no alpha; it is written at quality 80.
	 */
	public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);

		OutputStream stream = new FileOutputStream(photo);

		newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

		stream.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery result carries its Uri in data; a camera result does not, so the path is
		// rebuilt from the cache folder and the name the picker reports, plus ".jpg".
		switch (requestCode) {
		case REQUEST_PHOTOS_SELECT:
			if (resultCode == RESULT_OK) {
				Uri photoUri = data.getData();

				addImageToPreviewGrid(photoUri);
			}
			break;
		case REQUEST_CAMERA_SELECT:
			if (resultCode == RESULT_OK) {
				String dir = createDir();
				// Both the picker name and the folder are checked, because createDir returns null
				// when there is no SD card.
				if (imagePicker.getCameraPicNameString() != null && dir != null) {
					Uri photoUri = Uri.fromFile(new File(dir,
							imagePicker.getCameraPicNameString() + ".jpg"));
					addImageToPreviewGrid(photoUri);
				}
			}
			break;

		default:
			break;
		}

		// The superclass sees every result, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * uri可能有多种类型，基本都是从存储卡或者是本地图片搞来的，所以没有进行校验
	 *
	 * @param uri 图片的uri
	 */
	private void manageUri(Uri uri) {
		try {
			// The inner finally closes the stream even if reading fails; an IOException from
			// opening or reading is caught below, and that image is not added.
			InputStream is = getContentResolver().openInputStream(uri);
			byte[] bt;
			try {
				bt = inputStreamTOByte(is);
			} finally {
				is.close();
			}

			// The logged size is the bitmap's memory in bytes, rowBytes times height: an 800x600
			// ARGB_8888 bitmap gives 3200 × 600 = 1,920,000.
			Bitmap bitmap = ImageUtil.compressBitmap(bt ,1000);
			Log.e("size after",
					("" + bitmap.getRowBytes() * bitmap.getHeight()));

			Calendar calendar = Calendar.getInstance();
			// The file name is the current time in milliseconds, with no extension.
			String str = calendar.getTimeInMillis() + "";
			String dirString = createDir();
			String fileName = str;
			String picFileAbsPath = dirString + "/" + fileName;
			Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

			// 保存到本地
			if (FileUtil.isSdcardExists()) {
				FileUtil.saveBitmap(bitmap, picFileAbsPath, compressFormat);
			}

			// 将文件名包进去

			maps.put(bitmap, picFileAbsPath);

			bitmaps.add(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为预览框添加一个预览图，并更新Gridview
	 *
	 * @param imageUri 图片的uri
	 */
	private void addImageToPreviewGrid(Uri imageUri) {
		// manageUri fills the shared collections, and update then redraws the grid from them.
		manageUri(imageUri);
		imagePreviewGrid.update();

	}

	private void showMenuDialog() {
		final DialogForTwoMenu menus = new DialogForTwoMenu(mContext);
		menus.setFirstMenuText("手机相册选取");
		menus.setFirstMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imagePicker.getImage(UploadImageActivity.this, ImagePicker.TYPE_GALLERY,
						REQUEST_PHOTOS_SELECT);

			}
		});
		menus.setSecondMenuText("拍照");
		menus.setSecondMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imagePicker
						.getImage(UploadImageActivity.this, ImagePicker.TYPE_CAMERA, REQUEST_CAMERA_SELECT);
			}
		});

		menus.show();

		// The width is applied after show(), once the dialog window exists, making the menu as
		// wide as the screen.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = menus.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth()); // 宽度设置为屏幕宽度
		menus.getWindow().setAttributes(p);

	}

	/**
	 * 创建压缩的图片文件夹
	 */
	private String createDir() {
		// Returns null either after the missing-card toast or when creating the folder throws.
		String dirString = null;
		try {
			if (!ToolUtil.checkSDCard()) {
				HandlerToastUI.getHandlerToastUI(mContext, "请插入SD卡");
			} else {
				// 保存在sd卡的相应文件夹下
				dirString = ToolUtil.getDriverHelperDataPath() + "/cache";
				File dir = new File(dirString);
				if (!dir.exists())
					dir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dirString;
	}

	@Override
	public void onAdd() {
		// The grid's add action opens the gallery/camera menu.
		showMenuDialog();

	}

	@Override
	public void onDelete() {
		// TODO 当图片在预览框删除时，需要将内存中的数据删除回收。

	}

	@Override
	public void onPreview() {
		// TODO 添加放大预览

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the left-to-right finish and still passes the key to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			close();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 设置统计
	@Override
	protected void onResume() {
		// Analytics session tracking, paired with the call in onPause.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
