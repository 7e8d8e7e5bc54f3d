/*
 * Builds the same kind of OK/cancel dialog from R.layout.dialog_auto_location_add_city, adding a
 * title row with an image and text and a separate description line. Every setter posts a Message
 * carrying a Bundle to mHandler. The callback applies it to the views later, on the thread that
 * built the dialog, in call order, so a later call for the same part overwrites an earlier one.
 * The OK row and the title row start hidden and appear only when a setter supplies content for
 * them. Button taps and the back key run the stored listener, if any, and dismiss the dialog.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class AutoLocationDialogAddCity extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private View.OnClickListener mOkOnClickListener;
	private View.OnClickListener mCancelOnClickListener;

	/**
	 * Bound to the constructing thread's Looper. Codes 0 to 4 come from setMessage, setOkButton,
	 * setCancelButton, setTitle and setChangeCityDesc respectively.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String string;
			int num;
			switch (msg.what) {
			case 0:
				mMessageTextView.setText(msg.getData().getString("messageString"));
				break;

			case 1:
				string = msg.getData().getString("okString");
				num = msg.getData().getInt("imageId");
				// The OK row is revealed by a non-null label or by any image id other than -1,
				// which stands for keeping the current background.
				if (string != null) {
					mOkButton.setText(string);
					if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
						mOkLinearLayout.setVisibility(View.VISIBLE);
					}
				}
				if (-1 != num) {
					mOkButton.setBackgroundResource(num);
					if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
						mOkLinearLayout.setVisibility(View.VISIBLE);
					}
				}
				break;

			case 2:
				string = msg.getData().getString("cancelString");
				num = msg.getData().getInt("imageId");
				if (string != null) {
					mCancelButton.setText(string);
				}
				if (-1 != num) {
					mCancelButton.setBackgroundResource(num);
				}
				break;
			// For example, setTitle(-1, null) changes nothing and leaves the title row hidden.
			// setTitle(-1, "x") shows the row with only the text set and the image left as the
			// layout has it.
			case 3:
				int titleImageId = msg.getData().getInt("titleImageId");
				String titleString = msg.getData().getString("titleString");
				if (-1 != titleImageId) {
					mTitleImageView.setImageResource(titleImageId);
					mTitleLinearLayout.setVisibility(View.VISIBLE);
				}
				if (titleString != null) {
					mTitleTextView.setText(titleString);
					mTitleLinearLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				String desc = msg.getData().getString("desc");
				// Unlike the message in case 0, a null description leaves the current text in
				// place.
				if (desc != null) {
					mChangeCityDescTextView.setText(desc);
				}
				break;
			}
			return false;
		}

	});

	private Button mOkButton;
	private Button mCancelButton;
	private TextView mMessageTextView;
	private LinearLayout mOkLinearLayout;
	private RelativeLayout mTitleLinearLayout;
	private ImageView mTitleImageView;
	private TextView mTitleTextView;
	
	private TextView mChangeCityDescTextView;

	public AutoLocationDialogAddCity(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected AutoLocationDialogAddCity(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public AutoLocationDialogAddCity(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setContentView(R.layout.dialog_auto_location_add_city);
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		mChangeCityDescTextView = (TextView) findViewById(R.id.changeCityDescTextView);
		mTitleImageView = (ImageView) findViewById(R.id.titleImageView);
		mTitleTextView = (TextView) findViewById(R.id.titleTextView);
		mTitleLinearLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		// Both rows stay hidden until setTitle or setOkButton gives them content.
		mTitleLinearLayout.setVisibility(View.GONE);
		mOkLinearLayout = (LinearLayout) findViewById(R.id.okLinearLayout);
		mOkLinearLayout.setVisibility(View.GONE);
	}

	public static AutoLocationDialogAddCity getAutoLocationDialog(Context context, int theme) {
		return new AutoLocationDialogAddCity(context, theme);
	}

	public AutoLocationDialogAddCity setMessage(String messageString) {
		Message message = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", messageString);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	public AutoLocationDialogAddCity setChangeCityDesc(String changeCityDescString) {
		Message message = mHandler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("desc", changeCityDescString);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	/**
	 * 确定按钮的显示
	 * @param okString 显示的文本
	 */
	public AutoLocationDialogAddCity setOkButton(String okString, int imageId, android.view.View.OnClickListener onOkClickListener) {
		// A non-null listener shows the OK row immediately, before the queued label and image
		// arrive; a null one keeps the listener set earlier.
		if (onOkClickListener != null) {
			mOkOnClickListener = onOkClickListener;
			if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		Message message = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}

	/**
	 * 取消按钮的显示
	 * @param cancelString 取消按钮显示的文本
	 */
	public AutoLocationDialogAddCity setCancelButton(String cancelString, int imageId, android.view.View.OnClickListener onCancelClickListener) {
		// This class never hides or shows the cancel row; only its listener, label and background
		// change.
		if (onCancelClickListener != null) {
			mCancelOnClickListener = onCancelClickListener;
		}
		Message message = mHandler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", cancelString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	/**
	 * Pass -1 for titleImageId to keep the layout's image, or null for titleString to keep its
	 * text.
	 */
	public AutoLocationDialogAddCity setTitle(int titleImageId, String titleString) {
		Message message = mHandler.obtainMessage(3);
		Bundle bundle = new Bundle();
		bundle.putString("titleString", titleString);
		bundle.putInt("titleImageId", titleImageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}

	@Override
	public void onClick(View v) {
		// The caller's listener runs before dismiss, so it runs while the dialog is still showing.
		switch (v.getId()) {
		case R.id.okButton:
			if (mOkOnClickListener != null) {
				mOkOnClickListener.onClick(v);
			}
			dismiss();
			break;

		case R.id.cancelButton:
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(v);
			}
			dismiss();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is treated like a tap on cancel: the listener gets mCancelButton as its
		// view, then the dialog is dismissed. The method returns false whatever the key.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(mCancelButton);
			}
			dismiss();
		}
		return false;
	}
}
