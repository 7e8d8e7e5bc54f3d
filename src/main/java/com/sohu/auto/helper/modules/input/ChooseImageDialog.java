/*
 * Small dialog without a title, with a camera button and a gallery button. Callers attach click
 * handlers through chainable setters before showing it, and show fixes the window width from a
 * dimension resource.
 */
package com.sohu.auto.helper.modules.input;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.sohu.auto.helper.R;

/**
 * 选择图片dialog
 *
 */
public class ChooseImageDialog extends Dialog {

	private Button mFromCamera, mFromGallery;

	public ChooseImageDialog(Context context) {
		super(context);
		// A window feature has to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View mChooseImageDialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_choose_image, null);
		mFromCamera = (Button) mChooseImageDialogView
				.findViewById(R.id.bt_choose_from_camera);
		mFromGallery = (Button) mChooseImageDialogView
				.findViewById(R.id.bt_choose_from_gallery);
		setContentView(mChooseImageDialogView);
	}

	public ChooseImageDialog setChooseFromGalleryListener(
			View.OnClickListener click) {
		mFromGallery.setOnClickListener(click);
		return this;
	}

	public ChooseImageDialog setChooseFromCameraListener(
			View.OnClickListener click) {
		mFromCamera.setOnClickListener(click);
		return this;
	}

	@Override
	public void show() {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		float width = getContext().getResources().getDimension(
				R.dimen.dialog_dimens_dialog_width);
		// The width goes on the window attributes before super.show so the dialog opens at that
		// width; the height is left as it was.
		lp.width = (int) width;
		super.show();
	}
}
