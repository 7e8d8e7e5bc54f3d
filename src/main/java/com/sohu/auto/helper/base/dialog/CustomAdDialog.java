/*
 * Shows an advertisement dialog pinned to the bottom of its window, with a tappable ad text and a
 * close button, each forwarding to a listener set through its setter. Only the themed constructor
 * is public. Tapping the ad runs its listener and leaves the dialog open; tapping close runs the
 * close listener and then dismisses.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class CustomAdDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Button closeButton;
	private TextView adText;
	private View.OnClickListener closeListener;
	private View.OnClickListener adClickListener;

	public CustomAdDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}

	private CustomAdDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initViews(context);
	}

	private CustomAdDialog(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		// Gravity is set on the window before the content view is inflated; the window exists once
		// the super constructor returns.
		this.getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.auto_ad_dialog);
		adText = (TextView) findViewById(R.id.ad_text);
		adText.setOnClickListener(this);
		closeButton = (Button) findViewById(R.id.cancel);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// There is no default branch, so clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.ad_text:
			if (adClickListener != null) {
				adClickListener.onClick(v);
			}
			break;
		case R.id.cancel:
			if (closeListener != null) {
				closeListener.onClick(v);
			}
			this.dismiss();
			break;
		}
	}

	/**
	 * 设置关闭按钮监听器
	 * 
	 * @param listener
	 */
	public void setCloseListener(View.OnClickListener listener) {
		// May be null; the close button still dismisses.
		this.closeListener = listener;
	}

	/**
	 * 设置广告按钮监听器
	 * 
	 * @param listener
	 */
	public void setAdClickListener(View.OnClickListener listener) {
		this.adClickListener = listener;
	}
}
