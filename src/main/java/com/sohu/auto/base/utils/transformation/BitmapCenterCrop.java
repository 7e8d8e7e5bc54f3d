package com.sohu.auto.base.utils.transformation;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** Scales a picture to fill the view and crops what is outside (Glide's centre crop). */
public class BitmapCenterCrop extends CenterCrop {

    public BitmapCenterCrop(Context context) {
        super(context);
    }
}
