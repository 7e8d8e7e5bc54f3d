/*
 * Shows a themed dialog with a message line and a bottom row holding OK and cancel buttons, whose
 * text, background and click callbacks are set through chainable setters. Each setter stores any
 * listener at once but packs its text and image id into a Message. The widgets therefore change
 * later, when mHandler handles the message on the thread whose Looper created the dialog. init
 * inflates the layout and hides the button row, which becomes visible only through the OK setter
 * or its message. OK, cancel and the back key each run the matching callback, if any, and then
 * dismiss.
 */
package com.sohu.auto.helper.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * 定位对话框
 */

public class AutoLocationDialog extends Dialog implements View.OnClickListener {

	/**
	 * 消息显示
	 */
	private TextView mMessageTextView;

	/**
	 * OK监听器
	 */
	private View.OnClickListener mOkOnClickListener;

	/**
	 * OK按键
	 */
	private TextView mOkButton;

	/**
	 * 取消监听器
	 */
	private View.OnClickListener mCancelOnClickListener;
	/**
	 * Dialog底部按钮布局
	 */
	private RelativeLayout mOkLinearLayout;
	/**
	 * Cancel
	 */
	private TextView mCancelButton;
	private Context mContext;
	/**
	 * Handler，子线程更新UI
	 * */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mMessageTextView.setText(msg.getData().getString("messageString"));

				break;
			case 1:
				String okString = msg.getData().getString("okString");
				int imageid = msg.getData().getInt("imageId");
				// A null okString keeps the current text and imageId -1 keeps the current
				// background; setting either one also reveals the button row. Passing 0 instead of
				// -1 calls setBackgroundResource(0), which removes the background.
				if (null != okString) {
					mOkButton.setText(okString);
					if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
						mOkLinearLayout.setVisibility(View.VISIBLE);
					}

				}
				if (-1 != imageid) {
					mOkButton.setBackgroundResource(imageid);
					if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
						mOkLinearLayout.setVisibility(View.VISIBLE);
					}

				}
				break;
			case 2:
				String cancelString = msg.getData().getString("cancelString");
				int cancelimageid = msg.getData().getInt("imageId");
				// Same rules as the OK case, except the button row's visibility is never touched
				// here.
				if (null != cancelString) {
					mCancelButton.setText(cancelString);
				}
				if (-1 != cancelimageid) {
					mCancelButton.setBackgroundResource(cancelimageid);

				}
				break;

			default:
				break;
			}
			// Returning false passes the message on to the Handler's own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	});

	/**
	 * Every constructor calls init after super, so the content view and button references exist
	 * before any setter can run.
	 */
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

	/*
	 * 初始化
	 */
	private void init(Context context) {
		mContext = context;
		setContentView(R.layout.dialog_auto_location);
		mOkButton = (TextView) findViewById(R.id.bt_dialog_ok);
		mOkButton.setOnClickListener(this);
		mCancelButton = (TextView) findViewById(R.id.bt_dialog_cancel);
		mCancelButton.setOnClickListener(this);
		mMessageTextView = (TextView) findViewById(R.id.tv_dialog_content_message);
		mOkLinearLayout = (RelativeLayout) findViewById(R.id.rl_dialog_button);
		// The row starts hidden; setOkButton or a type 1 message reveals it, and nothing in this
		// class hides it again.
		mOkLinearLayout.setVisibility(View.GONE);

	}

	/**
	 * Static factory identical to the two-argument constructor.
	 */
	public static AutoLocationDialog getAutoLocationDialog(Context context, int theme) {
		return new AutoLocationDialog(context, theme);
	}

	/**
	 * 设置提示内容
	 * 
	 * @param messageString
	 * @return
	 */
	public AutoLocationDialog setMessage(String messageString) {
		// Only queues the text; the message line changes when mHandler handles message 0, not
		// before this method returns.
		Message msg = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", messageString);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}

	/**
	 * 用户点击【']切换'】城市后显示的描述
	 * 
	 * @param mDesc
	 * @return
	 */
	public AutoLocationDialog setChangeCityDesc(String mDesc) {
		return this;
	}

	/**
	 * 确认按钮
	 * 
	 * @param okString
	 * @param imageId
	 * @param onOkClickListener
	 * @return
	 */
	public AutoLocationDialog setOkButton(String okString, int imageId, View.OnClickListener onOkClickListener) {

		// A listener is stored and the row shown immediately, while text and image go through
		// message 1; a null listener keeps any earlier one. Example: setOkButton(null, -1, l)
		// stores l and shows the row, and the queued message changes nothing.
		if (null != onOkClickListener) {
			mOkOnClickListener = onOkClickListener;
			if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		Message msg = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		bundle.putInt("imageId", imageId);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}

	/**
	 * 取消按钮
	 * 
	 * @param cancelString
	 * @param imageId
	 * @param onCancelClickListener
	 * @return
	 */
	public AutoLocationDialog setCancelButton(String cancelString, int imageId, View.OnClickListener onCancelClickListener) {

		// A null listener keeps the earlier one; unlike setOkButton this never shows the button
		// row.
		if (null != onCancelClickListener) {
			mCancelOnClickListener = onCancelClickListener;
		}
		Message msg = mHandler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", cancelString);
		bundle.putInt("imageId", imageId);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;

	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismiss, so it sees the dialog still showing; dismiss happens
		// even when no callback is set.
		switch (v.getId()) {
		case R.id.bt_dialog_ok: {
			if (null != mOkOnClickListener) {
				mOkOnClickListener.onClick(v);
			}
			dismiss();
			break;
		}
		case R.id.bt_dialog_cancel:
			if (null != mCancelOnClickListener) {
				mCancelOnClickListener.onClick(v);
			}
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Base handling runs first; then the back key acts like a tap on cancel, calling the
		// cancel callback with mCancelButton as the view and dismissing. Returning false for every
		// key reports the event as not consumed.
		super.onKeyDown(keyCode, event);
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (null != mCancelOnClickListener) {
				mCancelOnClickListener.onClick(mCancelButton);
			}
			dismiss();
		}

		return false;
	}

}
