package com.sohu.auto.base.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Puts a vector (or any) drawable resource on a view: as a TextView's right-hand drawable at its
 * own size, or as an ImageView's image.
 */
public class SVGDrawableUtils {

    public static void setDrawableRight(TextView textView, int drawableRes) {
        if (textView == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] current = textView.getCompoundDrawables();
        textView.setCompoundDrawables(current[0], current[1], drawable, current[3]);
    }

    public static void setImage(ImageView imageView, int drawableRes) {
        if (imageView != null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), drawableRes));
        }
    }
}
