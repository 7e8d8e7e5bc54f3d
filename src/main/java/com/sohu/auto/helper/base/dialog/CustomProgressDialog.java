/*
 * Shows a progress bar with a percentage label, an optional title and OK and cancel buttons,
 * configured by chaining setters on an instance from getCustomAlertDialog. The title layout and OK
 * area start hidden and appear only once a setter gives them content. These setters change views
 * at once; only the percentage text is posted through mHandler. mCancelable mirrors setCancelable
 * and decides in onKeyDown whether keys, back included, reach the cancel path.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * 
 * 带进度条的自定义对话框<br>
 * <br>
 * 方法:<br>
 * 获得该对象后可以直接调用该对象中的方法来改变属性；<br>
 * setMessage(int progress)//设置进度，并以百分比文字显示<br>
 * setProgressMax(int max)//设置最大进度<br>
 * setVisibility(int visibility)//设置按钮区域的Visibility<br>
 * setCancelable(boolean flag)//见Api<br>
 * <br>
 * setOkButton(String okString, int imageId,//设置确定按钮，可以设置按钮文字和图片背景<br>
 * OnClickListener listener)<br>
 * setCancelButton(String cancelString, int imageId,//设置取消按钮，可以设置按钮文字和图片背景<br>
 * OnClickListener listener)<br>
 * setTitle(int titleImageId, String titleString)//设置对话框Title，可以设置title左端控件的图片和文字<br>
 * <br>
 * 
 */
public class CustomProgressDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;
	private ViewGroup mDialogButtonLayout;
	private Button mOkButton;
	private View.OnClickListener mOkOnClickListener;
	private Button mCancelButton;
	private View.OnClickListener mCancelOnClickListener;
	private ProgressBar mMessageProgressBar;
	private TextView mMessageTextView;
	/**
	 * Starts false, so until setCancelable(true) is called onKeyDown swallows every key.
	 */
	private boolean mCancelable;
	private ImageView mTitleImageView;
	private TextView mTitleTextView;
	private ViewGroup mTitleLinearLayout;
	private ViewGroup mOkLinearLayout;

	/**
	 * Only message 0 is handled: its obj is the boxed int from setMessage, shown with a percent
	 * sign.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mMessageTextView.setText((Integer) msg.obj + "%");
				break;
			default:
				break;
			}
			return false;
		}
	});

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected CustomProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	protected CustomProgressDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		setContentView(R.layout.dialog_custom_progress);
		mDialogButtonLayout = (ViewGroup) findViewById(R.id.bottomLayout);
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mMessageProgressBar = (ProgressBar) findViewById(R.id.messageProgressBar);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		mTitleImageView = (ImageView) findViewById(R.id.titleImageView);
		mTitleTextView = (TextView) findViewById(R.id.titleTextView);
		mTitleLinearLayout = (ViewGroup) findViewById(R.id.titleLayout);
		mTitleLinearLayout.setVisibility(View.GONE);
		mOkLinearLayout = (ViewGroup) findViewById(R.id.okLinearLayout);
		mOkLinearLayout.setVisibility(View.GONE);
	}

	/**
	 * 通过该方法获得对象
	 */
	public static CustomProgressDialog getCustomAlertDialog(Context context,
			int theme) {
		return new CustomProgressDialog(context, theme);
	}

	/**
	 * The bar moves at once while the label is posted and updates on a later loop pass. The label
	 * shows the raw value, not a share of the maximum: after setProgressMax(200), setMessage(50)
	 * fills a quarter of the bar yet reads 50%.
	 */
	public CustomProgressDialog setMessage(int progress) {
		mMessageProgressBar.setProgress(progress);
		Message message = mHandler.obtainMessage(0, progress);
		mHandler.sendMessage(message);
		return this;
	}

	/**
	 * Sets the maximum allowed progress value.
	 * 
	 * @param max
	 *            The maximum value that this progress indicator can reach.
	 */
	public CustomProgressDialog setProgressMax(int max) {
		mMessageProgressBar.setMax(max);
		return this;
	}

	/**
	 * Each argument given on its own (non-null text, an image id other than -1, a non-null
	 * listener) reveals the OK area. With none given the area stays hidden and any earlier
	 * listener is kept.
	 */
	public CustomProgressDialog setOkButton(String okString, int imageId,
			View.OnClickListener onOkClickListener) {
		if (okString != null) {
			mOkButton.setText(okString);
			if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		if (-1 != imageId) {
			mOkButton.setBackgroundResource(imageId);
			if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		if (onOkClickListener != null) {
			mOkOnClickListener = onOkClickListener;
			if (mOkLinearLayout.getVisibility() != View.VISIBLE) {
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}
		}

		return this;
	}

	/**
	 * Same null and -1 rules as setOkButton, but nothing is revealed here.
	 */
	public CustomProgressDialog setCancelButton(String cancelString,
			int imageId, View.OnClickListener onCancelClickListener) {
		if (cancelString != null) {
			mCancelButton.setText(cancelString);
		}
		if (-1 != imageId) {
			mCancelButton.setBackgroundResource(imageId);
		}
		if (onCancelClickListener != null) {
			mCancelOnClickListener = onCancelClickListener;
		}
		return this;
	}

	/**
	 * Either a title image or non-null text is enough to show the title layout.
	 */
	public CustomProgressDialog setTitle(int titleImageId, String titleString) {
		if (-1 != titleImageId) {
			mTitleImageView.setImageResource(titleImageId);
			mTitleLinearLayout.setVisibility(View.VISIBLE);
		}

		if (titleString != null) {
			mTitleTextView.setText(titleString);
			mTitleLinearLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * Acts on the layout with id bottomLayout, not on the OK area alone.
	 */
	public CustomProgressDialog setVisibility(int visibility) {
		mDialogButtonLayout.setVisibility(visibility);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Each button runs its listener, if any, then dismisses; dismiss does not fire a cancel
		// listener set on the dialog.
		switch (v.getId()) {
		case R.id.okButton:
			if (mOkOnClickListener != null) {
				mOkOnClickListener.onClick(v);
			}
			this.dismiss();
			break;
		case R.id.cancelButton:
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(v);
			}
			this.dismiss();
			break;
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		this.mCancelable = flag;
	}

	/**
	 * When cancelable, back passes the cancel button to the cancel listener as its view and
	 * dismisses before the key goes on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!mCancelable) {
			return true;
		}
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(mCancelButton);
			}
			dismiss();
		}
		return super.onKeyDown(keyCode, event);

	}

}
