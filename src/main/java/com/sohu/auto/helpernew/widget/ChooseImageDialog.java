/*
 * Offers two buttons, one for the camera and one for the gallery. Callers attach each action
 * through the chainable setters, and the dialog only wires them onto the buttons without
 * dismissing itself.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sohu.auto.helper.R;

/**
 * 选择功能图片的Dialog
 */
public class ChooseImageDialog extends Dialog {

    private Button mFromCamera;
    private Button mFromGallery;

    public ChooseImageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_image, null);
        mFromCamera = (Button) view.findViewById(R.id.bt_choose_from_camera);
        mFromGallery = (Button) view.findViewById(R.id.bt_choose_from_gallery);
        setContentView(view);
    }

    public ChooseImageDialog setChooseFromGalleryListener(View.OnClickListener listener) {
        mFromGallery.setOnClickListener(listener);
        return this;
    }

    public ChooseImageDialog setChooseFromCameraListener(View.OnClickListener listener) {
        mFromCamera.setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        // The width is written into the window attributes before super.show() so it applies when
        // the window appears; getDimension gives pixels and the cast truncates any fraction.
        getWindow().getAttributes().width = (int) getContext().getResources().getDimension(
                R.dimen.dialog_dimens_dialog_width);
        super.show();
    }
}
