/*
 * Applies CustomDateMonthPickerDialog's queued updates: only the cancel button (2) and the title
 * (3); other codes, including 1, return false and go to the Handler itself.
 */
package com.sohu.auto.helper.base.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Applies what CustomDateMonthPickerDialog's setters queue: 2 cancel button, 3 title. */
class CustomDateMonthPickerHandler implements Handler.Callback {

	private final CustomDateMonthPickerDialog dialog;

	CustomDateMonthPickerHandler(CustomDateMonthPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle b = msg.getData();
		switch (msg.what) {
		case 2:
			AutoLocationDialogHandler.button(dialog.cancelButton, b.getString("cancelString"), b.getInt("imageId", -1));
			break;
		case 3:
			if (dialog.titleLayout != null) {
				dialog.titleLayout.setVisibility(View.VISIBLE);
			}
			dialog.titleText.setText(b.getString("titleString"));
			// An id below 1 is clamped to 0, which removes any left drawable; a positive id draws
			// it left of the title.
			dialog.titleText.setCompoundDrawablesWithIntrinsicBounds(Math.max(0, b.getInt("titleImageId", 0)), 0, 0, 0);
			break;
		default:
			return false;
		}
		return true;
	}
}
