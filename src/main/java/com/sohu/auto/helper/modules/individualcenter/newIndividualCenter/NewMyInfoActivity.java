/*
 * Shows the signed-in user's profile from the shared autoApplication.sUser and lets each row be
 * edited: avatar, nickname, real name, gender, birthday, city, licence date and licence number.
 * Name, real name, city and licence number open editor activities whose results come back through
 * onActivityResult, keyed by the request codes. Gender, city, birthday and licence date go to the
 * server through updateUserInfo. On success its callback posts a message to mHandler, which writes
 * both the text view and sUser. A new avatar goes camera or gallery, then EditHeadImageActivity,
 * then uploadHeadImage, and finally message 1 makes getHeadImage reload it.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.circleimageview.CircleImageView;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.modules.home.dialog.DialogForTwoMenu;
import com.sohu.auto.helper.modules.home.dialog.MyDatePickerDialog;
import com.sohu.auto.helpernew.activity.EditHeadImageActivity;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.request.HeadImageUploadRequest;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.request.UserInfoEditorRequest;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.response.HeadImageUploadResponse;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.response.UserInfoEditorResponse;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.tencent.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的信息界面
 * 
 */
public class NewMyInfoActivity extends BaseActivity {

	/**
	 * Request codes handed to startActivityForResult or IntentUtils.IntentRightToLeft and matched
	 * again in onActivityResult, so each value must stay distinct.
	 */
	private final static int REQUEST_PHOTOS_SELECT = 1;
	private final static int REQUEST_CAMERA_SELECT = 2;
	private final static int REQUEST_IMAGE_EDITOR = 3;
	private final static int REQUEST_NAME_EDITOR = 4;
	private final static int REQUEST_REALNAME_EDITOR = 5;
	private final static int REQUEST_GENDER_EDITOR = 6;
	private final static int REQUEST_CITY_EDITOR = 7;
	private final static int REQUEST_LICENCE_NUMBER = 8;
	/**
	 * Base name, without ".jpg", of the file the camera writes into. It must outlive the camera
	 * round trip, because onActivityResult rebuilds the path from it, so onSaveInstanceState
	 * stores it under "cameraPicName" and onCreate restores it.
	 */
	private String mCameraPicNameString;
	private CircleImageView mHeadImageView;
	private TextView mNameTextView;
	private TitleNavBarView mTitleView;
	private RelativeLayout mHeadLayout;
	private RelativeLayout mNameLayout;
	private RelativeLayout mRealnameLayout;
	private RelativeLayout mGenderLayout;
	private RelativeLayout mBirthdayLayout;
	private RelativeLayout mCityLayout;
	private RelativeLayout mLicenceApplyTimeLayout;
	private RelativeLayout mLicenceNumberLayout;
	private TextView mRealnameTextView;
	private TextView mGenderTextView;
	private TextView mCityTextView;
	private TextView mLicenceNumberTextView;
	private TextView mLicenceApplyTimeTextView;
	private TextView mBirthdayTextView;
	/**
	 * Holds the last year-month accepted by the date picker, as in "Y-03".
	 */
	private String mCertificateDate;
	private String mCertificateType;
	/**
	 * Message codes are 1 reload avatar, 2 birthday, 3 city, 4 licence date and 5 gender; for
	 * codes 2 to 5, obj is the string that was sent to the server. The network callbacks post here
	 * rather than touching views themselves, and the Handler belongs to the thread that created
	 * the activity.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Each value case updates the visible row first and then mirrors it into sUser only if
			// a user is still present.
			switch (msg.what) {
			case 1:
				getHeadImage();
				break;
			case 2:
				String birth = (String) msg.obj;
				mBirthdayTextView.setText(birth);
				if (autoApplication.sUser != null) {
					autoApplication.sUser.birth = birth;
				}
				break;
			case 3:
				String cityName = (String) msg.obj;
				mCityTextView.setText(cityName);
				if (autoApplication.sUser != null) {
					autoApplication.sUser.cityName = cityName;
				}
				break;
			case 4:
				String drivingDate = (String) msg.obj;
				mLicenceApplyTimeTextView.setText(drivingDate);
				if (autoApplication.sUser != null) {
					autoApplication.sUser.licenceApplytime = drivingDate;
				}
				break;
			// The gender code is "1" for 男 or "0" for 女, as sent by showSexMenuDialog; any other
			// code is logged and leaves the row and sUser.sex as they were.
			case 5:
				String sex = (String) msg.obj;
				if (!Util.isEmpty(sex)) {
					if (sex == "1") {
						mGenderTextView.setText("男");
					} else if (sex == "0") {
						mGenderTextView.setText("女");
					} else {
						Log.e("NewMyInfoActivity", "性别code值错误Code:" + sex);
						break;
					}
					// Stored as the int 1 or 0, the same encoding that setData reads back.
					autoApplication.sUser.sex = Integer.parseInt(sex);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file name, in case the activity was recreated while the
		// camera app was in front.
		if (savedInstanceState != null) {
			mCameraPicNameString = savedInstanceState.getString("cameraPicName");
		}
		// The no-title feature has to be requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_info_new);
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPicName", mCameraPicNameString);
	}

	/**
	 * View lookups come first, because setTitleBar, setData and setListener all dereference these
	 * fields.
	 */
	private void init() {
		// 初始化控件
		mTitleView = (TitleNavBarView) findViewById(R.id.titleView);
		mHeadLayout = (RelativeLayout) findViewById(R.id.headLayout);
		mHeadImageView = (CircleImageView) findViewById(R.id.headImageView);
		mNameLayout = (RelativeLayout) findViewById(R.id.nameLayout);
		mNameTextView = (TextView) findViewById(R.id.nameTextView);
		mRealnameLayout = (RelativeLayout) findViewById(R.id.realnameLayout);
		mRealnameTextView = (TextView) findViewById(R.id.realnameTextView);
		mGenderLayout = (RelativeLayout) findViewById(R.id.genderLayout);
		mGenderTextView = (TextView) findViewById(R.id.genderTextView);
		mBirthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
		mBirthdayTextView = (TextView) findViewById(R.id.birthdayTextView);
		mCityLayout = (RelativeLayout) findViewById(R.id.cityLayout);
		mCityTextView = (TextView) findViewById(R.id.cityTextView);
		mLicenceApplyTimeLayout = (RelativeLayout) findViewById(R.id.licenceApplyTimeLayout);
		mLicenceApplyTimeTextView = (TextView) findViewById(R.id.licenceApplyTimeTextView);
		mLicenceNumberLayout = (RelativeLayout) findViewById(R.id.licenceNumberLayout);
		mLicenceNumberTextView = (TextView) findViewById(R.id.licenceNumberTextView);
		// 设置标题栏、数据和监听
		setTitleBar();
		setData();
		setListener();
	}

	private void setTitleBar() {
		mTitleView.setMessage("我的信息");
		// The cancel button leaves with the same left-to-right transition as the back key in
		// onKeyDown.
		mTitleView.setCancelButton("", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(NewMyInfoActivity.this, -1, null);
			}
		});
		mTitleView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * Requires autoApplication.sUser to be non-null, since its fields are read directly.
	 */
	private void setData() {
		User user = autoApplication.sUser;
		getHeadImage();
		String name = user.nickName;
		if (name != null) {
			// Long nicknames are cut for display: a 14-character name shows its first 10
			// characters plus "...", 13 characters in all, while a name of 13 or fewer shows
			// whole.
			if (name.length() > 13) {
				name = name.substring(0, 10) + "...";
			}
		}
		// Every row is blanked before filling, so empty fields stay blank, and a sex value other
		// than 1 or 0 leaves the gender row empty.
		mNameTextView.setText(name);
		// 清空各项
		mRealnameTextView.setText("");
		mGenderTextView.setText("");
		mBirthdayTextView.setText("");
		mCityTextView.setText("");
		mLicenceApplyTimeTextView.setText("");
		mLicenceNumberTextView.setText("");
		// 填充数据
		if (StringUtils.isNotEmpty(user.trueName)) {
			mRealnameTextView.setText(user.trueName);
		}

		if (1 == user.sex) {
			mGenderTextView.setText("男");
		} else if (user.sex == 0) {
			mGenderTextView.setText("女");
		}

		if (StringUtils.isNotEmpty(user.birth)) {
			mBirthdayTextView.setText(user.birth);
		}
		if (StringUtils.isNotEmpty(user.cityName)) {
			mCityTextView.setText(user.cityName);
		}
		if (StringUtils.isNotEmpty(user.licenceApplytime)) {
			mLicenceApplyTimeTextView.setText(user.licenceApplytime);
		}
		if (StringUtils.isNotEmpty(user.licneceNum)) {
			mLicenceNumberTextView.setText(user.licneceNum);
		}
	}

	private void setListener() {
		// The head and gender rows open two-item menus, birthday and licence date open the date
		// picker, and the other rows start editor activities whose results come back to
		// onActivityResult.
		mHeadLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenuDialog();
			}
		});
		mNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.IntentRightToLeft(NewMyInfoActivity.this, EditNameActivity.class, REQUEST_NAME_EDITOR, null);
			}
		});
		mRealnameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.IntentRightToLeft(NewMyInfoActivity.this, EditRealnameActivity.class, REQUEST_REALNAME_EDITOR, null);
			}
		});
		mGenderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSexMenuDialog();
			}
		});
		mBirthdayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 2 means birthday and type 1 means licence date in showDateTimeDialog.
				showDateTimeDialog(2);
			}
		});
		mCityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.IntentRightToLeft(NewMyInfoActivity.this, CityListAcitivity.class, REQUEST_CITY_EDITOR, null);
			}
		});
		mLicenceApplyTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateTimeDialog(1);
			}
		});
		mLicenceNumberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.IntentRightToLeft(NewMyInfoActivity.this, EditDriverLicenseActivity.class, REQUEST_LICENCE_NUMBER, null);
			}
		});
	}

	/**
	 * 弹框选择头像
	 */
	private void showMenuDialog() {
		// Offers camera or gallery; both paths end in EditHeadImageActivity through
		// onActivityResult.
		DialogForTwoMenu menus = new DialogForTwoMenu(mContext);
		menus.setFirstMenuText("拍照");
		menus.setFirstMenuClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();

			}
		});
		menus.setSecondMenuText("从相册选取");
		menus.setSecondMenuClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked image's content Uri comes back as data.getData() under
				// REQUEST_PHOTOS_SELECT.
				Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				albumIntent.setType("image/*");
				startActivityForResult(albumIntent, REQUEST_PHOTOS_SELECT);
			}
		});
		menus.show();
		// 设置dialog的宽度
		WindowManager windowManager = getWindowManager();
		// Stretches the dialog to the full display width; the same step follows the other two
		// dialogs.
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = menus.getWindow().getAttributes();
		lp.width = display.getWidth();
		menus.getWindow().setAttributes(lp);
	}

	private void takePhoto() {
		try {
			// The name is precise to the second, so two shots in the same second reuse one file
			// name.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			mCameraPicNameString = sdf.format(new Date());
			// createDir returns null when there is no SD card, and then no camera intent is sent.
			String picPathString = createDir();
			if (picPathString != null) {
				File mCameraPicFile = new File(picPathString, mCameraPicNameString + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// From Android 7 on the camera gets a content Uri of the app's FileProvider, with
				// leave to write to it.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriFromFile(this, mCameraPicFile));
				Log.e("NewMyInfoActivity", "uri " + Uri.fromFile(mCameraPicFile));
				startActivityForResult(intent, REQUEST_CAMERA_SELECT);
			}
		} catch (ActivityNotFoundException e) {
			HandlerToastUI.getHandlerToastUI(NewMyInfoActivity.this,
					"R.string.photoPickerNotFoundText");
		}
	}

	/**
	 * Returns the app data path plus "/cache/headImage", making the folder when it is missing. It
	 * returns null after showing a toast when checkSDCard fails, or when any exception is caught.
	 * takePhoto and onActivityResult both call it, so both build the same directory.
	 */
	private String createDir() {
		String imageCacheDir = null;
		try {
			if (!ToolUtil.checkSDCard()) {
				HandlerToastUI.getHandlerToastUI(mContext, "请插入SD卡");
			} else {
				// 图片的缓存地址
				imageCacheDir = ToolUtil.getDriverHelperDataPath() + "/cache/headImage";
				File sdDir = new File(imageCacheDir);
				// 判断文件夹是否存在
				if (!sdDir.exists()) {
					sdDir.mkdirs();
				}
				Log.e("lq", imageCacheDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageCacheDir;
	}

	private void showSexMenuDialog() {
		DialogForTwoMenu menus = new DialogForTwoMenu(mContext);
		menus.setFirstMenuText("男");
		// The rows are not changed here; the code goes to the server as user-info type 4, and the
		// label changes only on success, through mHandler message 5.
		menus.setFirstMenuClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 男 code 1
				updateUserInfo(4, "1");
			}
		});
		menus.setSecondMenuText("女");
		menus.setSecondMenuClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 女 code 0
				updateUserInfo(4, "0");
			}
		});
		menus.show();
		// 设置dialog的宽度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = menus.getWindow().getAttributes();
		lp.width = display.getWidth();
		menus.getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch acts only on RESULT_OK, so a cancelled picker or editor leaves the screen
		// untouched.
		switch (requestCode) {
		// 从相册选择
		case REQUEST_PHOTOS_SELECT: {
			if (resultCode == RESULT_OK) {
				// Type 1 marks a gallery image and type 0 a camera shot for EditHeadImageActivity;
				// the Uri is passed as a string.
				Uri uri = data.getData();
				Bundle bundle = new Bundle();
				bundle.putString("bitmapUri", uri.toString());
				bundle.putInt("type", 1);
				IntentUtils.IntentRightToLeft(NewMyInfoActivity.this, EditHeadImageActivity.class,
						REQUEST_IMAGE_EDITOR, bundle);
			}
			break;
		}
		// 拍照
		case REQUEST_CAMERA_SELECT: {
			if (resultCode == RESULT_OK) {
				// With EXTRA_OUTPUT the camera writes to the given file and need not return data,
				// so the path is rebuilt here from mCameraPicNameString. That name is set by
				// takePhoto and kept across recreation in the saved instance state.
				Uri uri = Uri.fromFile(new File(createDir(), mCameraPicNameString + ".jpg"));
				Bundle bundle = new Bundle();
				bundle.putString("bitmapUri", uri.toString());
				bundle.putInt("type", 0);
				IntentUtils.IntentRightToLeft(NewMyInfoActivity.this, EditHeadImageActivity.class, REQUEST_IMAGE_EDITOR, bundle);
			}
			break;
		}
		// 编辑图片之后返回处理
		case REQUEST_IMAGE_EDITOR: {
			if (resultCode == RESULT_OK) {
				// The edited image arrives as bytes under "bitmapByte" and is uploaded directly.
				// The avatar is shown only after the server confirms it.
				byte[] bitmapByte = data.getByteArrayExtra("bitmapByte");
				uploadHeadImage(bitmapByte);
			}
			break;
		}
		case REQUEST_NAME_EDITOR: {
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				String nickName = name;
				if (null != name) {
					// Same truncation as setData; sUser.nickName keeps the full name.
					if (name.length() > 13) {
						name = name.substring(0, 10) + "...";
					}
				}

				mNameTextView.setText(name);
				if (autoApplication.sUser != null) {
					autoApplication.sUser.nickName = nickName;
				}
			}
			break;
		}
		case REQUEST_REALNAME_EDITOR:
			if (resultCode == RESULT_OK) {
				String realName = data.getStringExtra("realname");
				mRealnameTextView.setText(realName);
				if (autoApplication.sUser != null) {
					autoApplication.sUser.trueName = realName;
				}
			}
			break;
		case REQUEST_CITY_EDITOR: {
			if (resultCode == RESULT_OK) {
				// City, unlike real name and licence number, is sent to the server as type 5, and
				// its row changes only on success, through message 3.
				Bundle bundle = data.getExtras();
				String cityName = bundle.getString("name");
				updateUserInfo(5, cityName);
			}
			break;
		}
		// This is the last case, so no break is needed.
		case REQUEST_LICENCE_NUMBER: {
			if (resultCode == RESULT_OK) {

				String licenceNumber = data.getStringExtra("licenceNumber");
				mLicenceNumberTextView.setText(licenceNumber);
				if (autoApplication.sUser != null) {
					autoApplication.sUser.licneceNum = licenceNumber;
				}
			}
		}
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param bitmapByte
	 */
	private void uploadHeadImage(byte[] bitmapByte) {
		// Response status 5 sends message 4 to the base class's handler. Status 0 stores the
		// returned imageUrl. Status 4 passes the result JSON and this same listener to
		// requestAgaint. Any other status shows the server's error message as a toast.
		BaseHttpRequest request = new HeadImageUploadRequest(autoApplication.sUser.said, bitmapByte);
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				final HeadImageUploadResponse resp = (HeadImageUploadResponse) response;
				int status = resp.getStatus();
				if (resp.getStatus() == 5) {
					// 在别处登录清空用户信息
					handler.sendEmptyMessage(4);
				} else if (status == 0) {// 成功的情况
					if (autoApplication.sUser != null) {
						autoApplication.sUser.headImg = resp.imageUrl;
						// The reload message is posted only while a user is present, so
						// getHeadImage always has sUser.headImg to read.
						mHandler.sendEmptyMessage(1);
					}
				} else if (4 == status) {
					resp.requestAgaint(resp.getResultJSONObject(), this);
				} else {
					HandlerToastUI.getHandlerToastUI(NewMyInfoActivity.this, resp.getErrMsg());
				}
			}

		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				// A null errorResponse is ignored and no toast is shown.
				if (errorResponse != null) {
					HandlerToastUI.getHandlerToastUI(NewMyInfoActivity.this, errorResponse.getErrorDesc());
				}
			}
		});
	}

	/**
	 * Loads sUser.headImg through the application's image cache into the round avatar view. Any
	 * exception is printed and the view keeps its current image.
	 */
	private void getHeadImage() {
		try {
			((AutoApplication) mContext.getApplicationContext()).getCache().handleImageView(mHeadImageView, autoApplication.sUser.headImg, "Maps", new IImageViewListener() {
				@Override
				public void setImageView(ImageView imageView, Drawable drawable) {
					// A drawable that yields no bitmap leaves the view as it is. The shared
					// placeholder drawable is swapped for the logged-out avatar resource.
					Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
					if (bitmap != null) {
						if (drawable == autoApplication.placeholder) {

							imageView.setImageResource(R.drawable.btn_individual_center_new_unlogin);
						} else {
							imageView.setImageDrawable(drawable);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改用户信息 userStatus 4 性别，5 城市，6 生日，7 领证时间
	 * 
	 * @param userStatus
	 * @param name
	 */
	private void updateUserInfo(final int userStatus, final String name) {
		// userStatus selects the field and name carries its value. On success, types 6, 5, 7 and 4
		// become mHandler messages 2, 3, 4 and 5, each carrying the same value.
		BaseHttpRequest request = new UserInfoEditorRequest(autoApplication.sUser.said, userStatus, name);
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				final UserInfoEditorResponse resp = (UserInfoEditorResponse) response;
				int status = resp.getStatus();
				// Same status handling as uploadHeadImage: 5 signals login elsewhere, 0 success, 4
				// a second request through requestAgaint, and anything else a toast.
				if (resp.getStatus() == 5) {
					// 在别处登录清空用户信息
					handler.sendEmptyMessage(4);
				} else if (status == 0) {// 成功的情况
					// 重新更新用户信息
					if (userStatus == 6) {
						mHandler.sendMessage(mHandler.obtainMessage(2, name));
					}
					if (userStatus == 5) {
						mHandler.sendMessage(mHandler.obtainMessage(3, name));
					}
					if (userStatus == 7) {
						mHandler.sendMessage(mHandler.obtainMessage(4, name));
					}
					if (userStatus == 4) {
						mHandler.sendMessage(mHandler.obtainMessage(5, name));
					}
				} else if (4 == status) {
					resp.requestAgaint(resp.getResultJSONObject(), this);
				} else {
					HandlerToastUI.getHandlerToastUI(NewMyInfoActivity.this, resp.getErrMsg());
				}
			}

		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					HandlerToastUI.getHandlerToastUI(NewMyInfoActivity.this, errorResponse.getErrorDesc());
				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes with the slide transition; other keys go to the default
		// handling.
		boolean result;
		// 如果是返回键，关闭当前界面
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			IntentUtils.finishLeftToRight(NewMyInfoActivity.this, -1, null);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics onResume and onPause calls are paired, so each visit to the screen
		// is timed as a session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void showDateTimeDialog(final Integer type) {
		// Create the dialog
		final MyDatePickerDialog mDateTimeDialog = MyDatePickerDialog.getMyDatePickerDialog(mContext, R.style.CustomDialog);
		// Widens the picker to the screen width before the listener is set and the dialog is
		// shown.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDateTimeDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		mDateTimeDialog.getWindow().setAttributes(lp);
		MyDatePickerDialog.DatePickerDialogListener listener = new MyDatePickerDialog.DatePickerDialogListener() {
			public void onOkListener(int year, int month, int day) {
				String mMonthOfYearString = Integer.toString(month);
				String _mDayOfMonthString = Integer.toString(day);
				// The month is used unpadded, for example "Y-3", and the "yyyy-MM" parse still
				// reads it as month 3.
				String selectTime = year + "-" + mMonthOfYearString;
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");// 设置日期格式
				Date selectDate = null;
				Date curDate = new Date();
				try {
					selectDate = df.parse(selectTime);
				} catch (ParseException e) {

				}
				// The selection parses to the first day of its month, so the current month passes,
				// while a later month only shows the toast and sends nothing.
				if (selectDate.getTime() > curDate.getTime()) {
					HandlerToastUI.getHandlerToastUI(mContext, "对不起，只支持1900到现在的时间设置");
				} else {
					// Zero padding makes month 3 and day 7 into "03" and "07", giving "Y-03" for
					// the licence date and "Y-03-07" for the birthday.
					if (10 > month) {
						mMonthOfYearString = "0" + mMonthOfYearString;
					}
					if (10 > day) {
						_mDayOfMonthString = "0" + _mDayOfMonthString;
					}

					String mBuyDateString = year + "-" + mMonthOfYearString;
					mCertificateDate = mBuyDateString;
					// The licence date row is set at once, before the server replies, while the
					// birthday row waits for message 2; on success message 4 sets the licence row
					// again.
					if (type == 1) {
						TextView licenceApplyTimeTextView = (TextView) findViewById(R.id.licenceApplyTimeTextView);
						licenceApplyTimeTextView.setText(mCertificateDate);
					}
					// The licence date goes as type 7 with year-month only; the birthday goes as
					// type 6 with the day added.
					if (type == 1) {
						updateUserInfo(7, mBuyDateString);
					} else if (type == 2) {
						updateUserInfo(6, mBuyDateString + "-" + _mDayOfMonthString);
					}
				}
			}
		};
		mDateTimeDialog.setDatePickerDialogListener(listener);
		mDateTimeDialog.show();
	}

}
