package com.sohu.auto.helper.modules.tucaorecord.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The continue button of a tucao dialog: closes the dialog.
 */
public class DetailButtonClickListener implements View.OnClickListener {

	private final Dialog dialog;

	public DetailButtonClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
