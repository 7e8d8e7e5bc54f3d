package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * The waiting dialog: a turning image and a message. Back (or cancel) calls the
 * {@link OnKeyCancel} set on it, so the request behind it can be cancelled too.
 */
public class CustomWaitDialog extends Dialog {

	/** Told when the user cancels the dialog with the back key. */
	public interface OnKeyCancel {
		void onKeyCancelListener();
	}

	private OnKeyCancel onKeyCancel;
	private TextView messageView;
	private ImageView rotateView;

	public CustomWaitDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	protected CustomWaitDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_custom_wait);
		messageView = (TextView) findViewById(R.id.waitMessageTextView);
		rotateView = (ImageView) findViewById(R.id.waitRotateImageView);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setOnKeyCancelListener(OnKeyCancel onKeyCancel) {
		this.onKeyCancel = onKeyCancel;
	}

	/** Starts turning the image. */
	public void startRotateAnim() {
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotateView.startAnimation(rotate);
	}

	@Override
	public void show() {
		startRotateAnim();
		super.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && onKeyCancel != null) {
			onKeyCancel.onKeyCancelListener();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
