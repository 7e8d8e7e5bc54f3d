/*
 * Builds a titled alert from R.layout.dialog_custom_alert_new with a message, an OK button whose
 * row starts hidden, and a cancel button. Message, title and OK label are posted as Messages to
 * mHandler and applied later on the thread that built the dialog. Listeners and the cancel label
 * are set straight away. Several alias methods forward to the same setters. show swallows a bad
 * window token, and taps or the back key run the stored listener and dismiss.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class CustomAlertDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private View.OnClickListener mOkOnClickListener;
	private View.OnClickListener mCancelOnClickListener;

	/**
	 * Codes 0, 1 and 3 come from setMessage, setOkButton and setTitle; no setter here posts code
	 * 2.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
		    String string = null;
			switch (msg.what) {
			case 0:
				mMessageTextView.setText(msg.getData().getString("messageString"));
				break;

			case 1:
				string = msg.getData().getString("okString");
				if (string != null) {
					mOkButton.setText(string);
				}
				break;

			// The title view is made visible even when titleString is null, in which case it shows
			// empty text.
			case 3:
				mTitleTextView.setText(msg.getData().getString("titleString"));
				mTitleTextView.setVisibility(View.VISIBLE);
				break;
			}
			return false;
		}

	});

	private Button mOkButton;
	private Button mCancelButton;
	private TextView mTitleTextView;
	private TextView mMessageTextView;
	private ViewGroup mOkLayout;

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected CustomAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	protected CustomAlertDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setContentView(R.layout.dialog_custom_alert_new);
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.titleTextView);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		mOkLayout = (ViewGroup) findViewById(R.id.okLinearLayout);
		// Only setOkButton with a non-null listener makes the OK row visible; a label alone does
		// not.
		mOkLayout.setVisibility(View.GONE);
	}

	public static CustomAlertDialog getCustomAlertDialog(Context context, int theme) {
		return new CustomAlertDialog(context, theme);
	}

	/** The older screens' names for the builder calls: create, set/with title, message and buttons. */
	public static CustomAlertDialog create(Context context, int theme) {
		return new CustomAlertDialog(context, theme);
	}

	public CustomAlertDialog withTitle(String titleString) {
		return setTitle(titleString);
	}

	public CustomAlertDialog withMessage(String messageString) {
		return setMessage(messageString);
	}

	public CustomAlertDialog setPositiveButton(String okString, View.OnClickListener onOkClickListener) {
		return setOkButton(okString, onOkClickListener);
	}

	public CustomAlertDialog withPositiveButton(String okString, View.OnClickListener onOkClickListener) {
		return setOkButton(okString, onOkClickListener);
	}

	/**
	 * Only the listener is replaced; the cancel label stays as it is.
	 */
	public CustomAlertDialog setNegativeButton(View.OnClickListener onCancelClickListener) {
		return setCancelButton(onCancelClickListener);
	}

	public CustomAlertDialog withCancelListener(View.OnClickListener onCancelClickListener) {
		return setCancelButton(onCancelClickListener);
	}

	public CustomAlertDialog setMessage(String messageString) {
		Message message = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", messageString);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	public CustomAlertDialog setOkButton(String okString,android.view.View.OnClickListener onOkClickListener) {
		// For example, setOkButton("Yes", null) queues the label but leaves the row hidden, so the
		// button cannot be seen.
		if (onOkClickListener != null) {
			mOkOnClickListener = onOkClickListener;
			if (mOkLayout.getVisibility() != View.VISIBLE) {
				mOkLayout.setVisibility(View.VISIBLE);
			}
		}
		Message message = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}

	/**
	 * 设置取消按钮的点击事件
	 * 
	 * @param onCancelClickListener
	 *            取消按钮的点击事件
	 */
	public CustomAlertDialog setCancelButton(View.OnClickListener onCancelClickListener) {
		// A null listener keeps whatever listener was set before.
		if (onCancelClickListener != null) {
			mCancelOnClickListener = onCancelClickListener;
		}
		return this;
	}
	
	public CustomAlertDialog setCancelButton(String text){
		// Applied at once on the calling thread rather than through mHandler; null or empty text
		// keeps the layout's label.
		if (!TextUtils.isEmpty(text)) {
			mCancelButton.setText(text);
		}
		return this;
	}
	
	public CustomAlertDialog setTitle(String titleString) {
		Message message = mHandler.obtainMessage(3);
		Bundle bundle = new Bundle();
		bundle.putString("titleString", titleString);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}

	@Override
	public void show() {
		// A BadTokenException, thrown when the window cannot be added, is printed and swallowed,
		// so show returns without displaying anything.
		try{
			super.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// OK requests dismiss before calling its listener, whereas cancel calls its listener
		// first; keep this order in mind when a listener inspects or reuses the dialog.
		case R.id.okButton:
			dismiss();
			if (mOkOnClickListener != null) {
				mOkOnClickListener.onClick(v);
			}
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
		// After the base handling, the back key calls the cancel listener with mCancelButton as
		// its view and dismisses the dialog. False is returned for every key.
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
