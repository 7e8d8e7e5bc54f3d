package com.sohu.auto.base.widget.autonewsvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame a feed's video player is put into. Full screen, it fills its parent; back from full
 * screen it takes its own height again.
 */
public class FinalVideoLayout extends FrameLayout {

    private int mNormalHeight = -1;

    public FinalVideoLayout(Context context) {
        super(context);
    }

    public FinalVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScreen(boolean fullScreen) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        if (fullScreen) {
            if (mNormalHeight == -1) {
                mNormalHeight = params.height;
            }
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (mNormalHeight != -1) {
            params.height = mNormalHeight;
            mNormalHeight = -1;
        }
        setLayoutParams(params);
    }
}
