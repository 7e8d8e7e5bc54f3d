/*
 * Shows the panel for an order waiting for a picture upload and lets the user supply one from the
 * gallery or the camera. The right button opens a two-item menu whose entries ask ImagePicker to
 * launch a picker through the info activity with request code 1 or 2. That activity's result must
 * then reach onActivityResult here, which turns the chosen image into a uri string and opens the
 * upload screen with it. For camera shots the file is rebuilt from the folder createDir prepares
 * and the name ImagePicker recorded, so one ImagePicker instance must serve both the launch and
 * the result.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.UploadImageActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.utils.imagepicker.ImagePicker;
import com.sohu.auto.helpernew.widget.DialogForTwoMenu;

import java.io.File;

/**
 * @Title:OrderWaitUploadPicture.java
 * @Description: 待上传图片
 */

public class OrderWaitUploadPicture extends AbstractOrderStatusView {

	private Context context;
	private TextView remainingTimeTv;
	private TextView orderStatusTv;
	private TextView timeTv;
	/**
	 * Kept as a field because the camera picture name it records is read back later in
	 * onActivityResult.
	 */
	private ImagePicker imagePicker = new ImagePicker();
	// 图片选取标志
	private static final int REQUEST_PHOTOS_SELECT = 1;
	// 相机选取标志
	private static final int REQUEST_CAMERA_SELECT = 2;
		
	private Order myOrder;

	public OrderWaitUploadPicture(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getConten() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_businesses_pay, null);
		remainingTimeTv = (TextView) view.findViewById(R.id.remaining_time_tv);
		myOrder = getMyOrder();
		// The countdown begins as soon as the content is built, as in the other waiting states.
		startCountDownTime(remainingTimeTv, myOrder);
		orderStatusTv = (TextView) view.findViewById(R.id.order_status_tv);
		timeTv = (TextView) view.findViewById(R.id.time_tv);
		orderStatusTv.setText(context.getResources().getString(R.string.order_wait_upload_picture));
		timeTv.setText(context.getResources()
				.getString(R.string.order_wait_upload_picture_time));
		return view;
	}

	@Override
	public View.OnClickListener getLeftOnClickListener() {
		return null;
	}

	@Override
	public View.OnClickListener getRightOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuDialog();
			}
		};
	}

	@Override
	public String getLeftString() {
		return null;
	}

	@Override
	public String getRightString() {
		return orderInfoActivity.getString(R.string.order_upload_picture);
	}

	/**
	 * 弹出选择照片的方框
	 * 
	 */
	private void showMenuDialog() {
		DialogForTwoMenu menus = new DialogForTwoMenu(context);
		menus.setFirstMenuText("手机相册选取");
		menus.setFirstMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imagePicker.getImage(orderInfoActivity, ImagePicker.TYPE_GALLERY, REQUEST_PHOTOS_SELECT);
			}
		});

		menus.setSecondMenuText("拍照");
		menus.setSecondMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imagePicker.getImage(orderInfoActivity, ImagePicker.TYPE_CAMERA, REQUEST_CAMERA_SELECT);
			}
		});

		menus.show();
		// The width is changed after show(), once the dialog window exists, and set to the full
		// display width so the menu spans the screen.
		WindowManager windowManager = orderInfoActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = menus.getWindow().getAttributes();
		lp.width = display.getWidth();
		menus.getWindow().setAttributes(lp);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 判断请求码, 是拍照还是图片选择
		case REQUEST_PHOTOS_SELECT:
			// Only RESULT_OK proceeds; a cancelled gallery pick leaves the screen as it is.
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData(); // 获取系统返回的照片的Uri
				Bundle bundle = new Bundle();
				// The upload screen receives the image as a uri string under the key uri, for both
				// gallery and camera results.
				bundle.putString("uri", uri.toString());
				IntentUtils.IntentRightToLeft(orderInfoActivity,
						UploadImageActivity.class, Activity.RESULT_OK, bundle);
			}
			break;
		case REQUEST_CAMERA_SELECT:// 调用照相机
			// Camera results also need the picture name ImagePicker recorded at launch; without it
			// no file can be located.
			if (resultCode == Activity.RESULT_OK
					&& imagePicker.getCameraPicNameString() != null) {
				String dir = createDir();
				// If createDir() returns null, there is no cache folder to read from, so nothing happens.
				if (dir == null) {
					break;
				}
				// A recorded name of abc gives the file abc.jpg inside the cache folder.
				Uri uri = Uri.fromFile(new File(dir, imagePicker
						.getCameraPicNameString() + ".jpg"));
				Bundle bundle = new Bundle();
				bundle.putString("uri", uri.toString());
				IntentUtils.IntentRightToLeft(orderInfoActivity,
						UploadImageActivity.class, Activity.RESULT_OK, bundle);

			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取缓存图片路径
	 * 
	 * @return 图片路径
	 */
	private String createDir() {
		// Stays null when no SD card is found, where a toast is shown instead, or when an
		// exception is thrown; otherwise it becomes the cache path.
		String path = null;
		try {
			String cacheDir;
			if (!ToolUtil.checkSDCard()) {
				HandlerToastUI.getHandlerToastUI(context, "请插入SD卡");
			} else {
				cacheDir = ToolUtil.getDriverHelperDataPath() + "/cache";
				File fileCache = new File(cacheDir);
				// The folder is created if missing, and the path is returned whether or not mkdirs
				// succeeds.
				if (!fileCache.exists()) {
					fileCache.mkdirs();
				}
				path = cacheDir;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

}
