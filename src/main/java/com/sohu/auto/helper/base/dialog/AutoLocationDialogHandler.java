package com.sohu.auto.helper.base.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * Applies the texts and images AutoLocationDialogNew's setters queue: 0 message, 1 ok button,
 * 2 cancel button, 3 title with image, 4 description, 5 change button. An image id of -1 (or 0)
 * shows no image.
 */
class AutoLocationDialogHandler implements Handler.Callback {

	private final AutoLocationDialogNew dialog;

	AutoLocationDialogHandler(AutoLocationDialogNew dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle b = msg.getData();
		switch (msg.what) {
		case 0:
			dialog.titleText.setText(b.getString("messageString"));
			break;
		case 1:
			button(dialog.okButton, b.getString("okString"), b.getInt("imageId", -1));
			if (dialog.okLayout != null) {
				dialog.okLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			button(dialog.cancelButton, b.getString("cancelString"), b.getInt("imageId", -1));
			break;
		case 3:
			if (dialog.titleLayout != null) {
				dialog.titleLayout.setVisibility(View.VISIBLE);
			}
			dialog.titleText.setText(b.getString("titleString"));
			int image = b.getInt("titleImageId", -1);
			if (dialog.titleImage != null) {
				if (image > 0) {
					dialog.titleImage.setImageResource(image);
					dialog.titleImage.setVisibility(View.VISIBLE);
				} else {
					dialog.titleImage.setVisibility(View.GONE);
				}
			}
			break;
		case 4:
			dialog.descText.setText(b.getString("desc"));
			break;
		case 5:
			button(dialog.changeButton, b.getString("changeString"), b.getInt("imageId", -1));
			if (dialog.changeLayout != null) {
				dialog.changeLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			return false;
		}
		return true;
	}

	/** Sets a button's text, with the image on its left when one is given. */
	static void button(TextView button, String text, int imageId) {
		if (button == null) {
			return;
		}
		button.setText(text);
		button.setCompoundDrawablesWithIntrinsicBounds(imageId > 0 ? imageId : 0, 0, 0, 0);
		button.setVisibility(View.VISIBLE);
	}
}
