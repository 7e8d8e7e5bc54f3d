/*
 * Dialog that inflates view_tucao_detail, keeps its five text views and gives the continue button
 * a click listener built with this dialog. All three constructors run initView right after super,
 * so the views exist before any caller can reach setDetails. setDetails writes all five fields and
 * returns the dialog, allowing chains such as new TuCaoDetailDialog(ctx).setDetails(t, s, d, a,
 * st).show().
 */
package com.sohu.auto.helper.modules.tucaorecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class TuCaoDetailDialog extends Dialog {

	private TextView titleText;
	private TextView subtitleText;
	private TextView dateText;
	private TextView addressText;
	private TextView statusText;
	private Context context;

	public TuCaoDetailDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	protected TuCaoDetailDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public TuCaoDetailDialog(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		setContentView(R.layout.view_tucao_detail);
		Button continueBtn = (Button) findViewById(R.id.continue_button);
		// The listener receives this dialog rather than a callback supplied by the caller.
		continueBtn.setOnClickListener(new DetailButtonClickListener(this));
		
		titleText = (TextView) findViewById(R.id.title_text);
		subtitleText = (TextView) findViewById(R.id.subtitle_text);
		dateText = (TextView) findViewById(R.id.date_text);
		addressText = (TextView) findViewById(R.id.address_text);
		statusText = (TextView) findViewById(R.id.status_text);
	}

	/**
	 * Argument order maps one to one onto the title, subtitle, date, address and status views;
	 * each call overwrites all five.
	 */
	public TuCaoDetailDialog setDetails(String title, String subtitle,
			String date, String address, String status) {
		titleText.setText(title);
		subtitleText.setText(subtitle);
		dateText.setText(date);
		addressText.setText(address);
		statusText.setText(status);
		return this;
	}
}
