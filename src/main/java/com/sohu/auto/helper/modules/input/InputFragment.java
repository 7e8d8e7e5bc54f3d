/*
 * Input bar that sends either typed text or a chosen image to an OnSendListener set by the host.
 * The send button hands over non-empty text and clears the field. The image icon opens
 * ChooseImageDialog, and each choice starts a camera or gallery activity for a result.
 * onActivityResult turns that result into a file path. The camera's target file is saved in the
 * instance state, so its path survives if the activity is recreated while the camera is open.
 */
package com.sohu.auto.helper.modules.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.utils.UriUtils;

import java.io.File;

public class InputFragment extends Fragment {
	/**
	 * 内存卡相册
	 */
	public static final int REQUEST_CODE_SELECT_PIC_FROM_GALLERY = 100;
	/**
	 * 摄像头拍摄
	 */
	public static final int REQUEST_CODE_SELECT_PIC_FROM_CAMERA = 101;
	/**
	 * File the camera writes into; it is set before the camera starts and read back in
	 * onActivityResult.
	 */
	private ChooseImageDialog mChooseImageDialog;
	private File mSdcardTempFile;
	private ImageView ivChooseImage;
	private EditText etMessage;
	private Button btSendMsg;
	private OnSendListener mOnSendListener;

	public static InputFragment newInstance() {
		return new InputFragment();
	}

	public InputFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String path = savedInstanceState.getString("sdcard_temp_file");
			if (path != null)
				mSdcardTempFile = new File(path);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mSdcardTempFile != null)
			outState.putString("sdcard_temp_file", mSdcardTempFile.getPath());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		// Each choice launches its activity and then dismisses the dialog.
		mChooseImageDialog = new ChooseImageDialog(getActivity())
				.setChooseFromCameraListener(new OnClickListener() {

					@Override
					public void onClick() {
						getImageFromCamera();
						mChooseImageDialog.dismiss();
					}
				}).setChooseFromGalleryListener(new OnClickListener() {
					@Override
					public void onClick() {
						getImageFromGallery();
						mChooseImageDialog.dismiss();
					}
				});

		ivChooseImage = (ImageView) view.findViewById(R.id.iv_choose_image);
		ivChooseImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick() {
				mChooseImageDialog.show();
			}
		});

		etMessage = (EditText) view.findViewById(R.id.et_conversation_content);
		btSendMsg = (Button) view.findViewById(R.id.bt_send_msg);
		btSendMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String msg = etMessage.getText().toString();
				// With empty text, or with no listener, nothing is sent and the text stays in the
				// field.
				if (!TextUtils.isEmpty(msg) && mOnSendListener != null) {
					mOnSendListener.onSend(msg);
					etMessage.setText("");
				}
			}
		});
	}

	/*
	 * 起动摄像头
	 */
	private void getImageFromCamera() {
		// The name uses the calling thread's CPU time in milliseconds, giving for example
		// tmp_pic_1234.jpg in the app's external cache directory.
		mSdcardTempFile = new File(getActivity().getExternalCacheDir(), "tmp_pic_"
				+ SystemClock.currentThreadTimeMillis() + ".jpg");
		// A new file needs its parent directories made; an existing one is deleted so the camera
		// writes a fresh file.
		if (!mSdcardTempFile.exists()) {
			File filePath = mSdcardTempFile.getParentFile();
			filePath.mkdirs();
		} else {
			if (mSdcardTempFile.exists())
				mSdcardTempFile.delete();
		}
		// From Android 7 on the camera gets a content Uri of the app's FileProvider, with leave to
		// write to it.
		Uri mCameraUri = FileUtils.getUriFromFile(getActivity(), mSdcardTempFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
		// The result comes back to onActivityResult with code 101.
		startActivityForResult(intent, REQUEST_CODE_SELECT_PIC_FROM_CAMERA);

	}

	/*
	 * 从内存卡内选择照片
	 */
	private void getImageFromGallery() {
		Intent intent = new Intent();
		// Any image type is accepted, and CATEGORY_OPENABLE limits the choice to content that can
		// be opened as a stream.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PIC_FROM_GALLERY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results, and results while no listener is set, are ignored.
		if (resultCode == Activity.RESULT_OK && mOnSendListener != null) {
			// 请求相册
			if (requestCode == REQUEST_CODE_SELECT_PIC_FROM_GALLERY) {
				// The gallery hands back a content Uri, which UriUtils turns into an absolute file
				// path.
				Uri uri = data.getData();
				mOnSendListener.onSendImage(UriUtils.getImageAbsolutePath(
						getActivity(), uri));
			}
			// 请求拍照
			else if (mSdcardTempFile != null) {
				// 图片路径
				mOnSendListener.onSendImage(mSdcardTempFile.getPath());
			}
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the fragment's root view, so the view must already exist.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	public void setOnSendListener(OnSendListener onSendListener) {
		// Only one listener is kept; setting another replaces it.
		this.mOnSendListener = onSendListener;
	}

}
