package com.sohu.auto.helper.modules.violateaddress.dialog;

import android.app.Dialog;

import java.util.TimerTask;

/**
 * Closes the dialog when the timer fires (Dialog.dismiss posts to the dialog's own thread).
 */
public class DismissTask extends TimerTask {

	private final Dialog dialog;

	public DismissTask(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
