/*
 * Builds a modal dialog from R.layout.dialog_auto_location with a message line, an OK button whose
 * row starts hidden, and a cancel button. The chained setters only pack their values into a Bundle
 * and post a Message to mHandler. The handler's callback writes those values into the views later,
 * on the thread that built the dialog, in the order the setters were called. Either button, or the
 * back key, runs its stored listener if one was set and then dismisses the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class AutoLocationDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private View.OnClickListener mOkOnClickListener;
	private View.OnClickListener mCancelOnClickListener;

	/**
	 * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
	 * the dialog. Message code 0 comes from setMessage, 1 from setOkButton and 2 from
	 * setCancelButton.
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
				// Either a non-null label or a real image id reveals the OK row, so
				// setOkButton(null, -1, null) leaves it hidden.
				if (string != null) {
					mOkButton.setText(string);
					if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
						mOkLinearLayout.setVisibility(View.VISIBLE);
					}
				}
				// -1 means keep the current background; any other id, 0 included, is handed to
				// setBackgroundResource.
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
				// The cancel row's visibility is never changed here, so the cancel button shows
				// whatever the layout gives it.
				if (string != null) {
					mCancelButton.setText(string);
				}
				if (-1 != num) {
					mCancelButton.setBackgroundResource(num);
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

	public AutoLocationDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected AutoLocationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public AutoLocationDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setContentView(R.layout.dialog_auto_location);
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		mOkLinearLayout = (LinearLayout) findViewById(R.id.okLinearLayout);
		// Stays hidden until setOkButton is given a listener, a label or an image id.
		mOkLinearLayout.setVisibility(View.GONE);
	}

	public static AutoLocationDialog getAutoLocationDialog(Context context, int theme) {
		return new AutoLocationDialog(context, theme);
	}

	public AutoLocationDialog setMessage(String messageString) {
		// A null messageString still reaches setText, which empties the text view.
		Message message = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", messageString);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	// Does nothing in this dialog.
	public AutoLocationDialog setChangeCityDesc(String changeCityDescString) {
		return this;
	}
	/**
	 * 确定按钮的显示
	 * @param okString 显示的文本
	 */
	public AutoLocationDialog setOkButton(String okString, int imageId, android.view.View.OnClickListener onOkClickListener) {
		// The row is shown at once here, but the label and image reach the button only when the
		// queued message is handled.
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
	public AutoLocationDialog setCancelButton(String cancelString, int imageId, android.view.View.OnClickListener onCancelClickListener) {
		// A null listener keeps any listener set earlier rather than clearing it.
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
	

	@Override
	public void onClick(View v) {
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
		// For the back key the base handling runs first. Then the cancel listener is called with
		// the cancel button as its view, as if it had been tapped, and the dialog is dismissed.
		// False is returned for every key.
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
