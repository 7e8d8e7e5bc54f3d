package com.sohu.auto.base.widget.clipView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a picture file and cuts the largest centred square out of it for a head image.
 */
public class ClipViewLayout extends FrameLayout {
    private final ImageView mImageView;
    private Bitmap mBitmap;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageSrc(String path) {
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        mImageView.setImageBitmap(mBitmap);
    }

    /** The centred square of the picture, or null when there is none. */
    public Bitmap clip() {
        if (mBitmap == null) {
            return null;
        }
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
    }
}
