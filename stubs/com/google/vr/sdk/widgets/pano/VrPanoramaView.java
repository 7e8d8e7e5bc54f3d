/*
 * Stand-in for Google VR SDK's VrPanoramaView (com.google.vr:sdk-panowidget), which no reachable
 * registry serves. A panorama renderer is not rebuilt: this view shows the loaded bitmap flat and
 * keeps the options and button settings the caller gives it. Only the members the project calls.
 */
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VrPanoramaView extends ImageView {

    private boolean rendering = true;
    private Options options;

    public VrPanoramaView(Context context) {
        super(context);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        this.options = options;
        setImageBitmap(bitmap);
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void resumeRendering() {
        rendering = true;
    }

    public void pauseRendering() {
        rendering = false;
    }

    public void shutdown() {
        rendering = false;
        setImageBitmap(null);
    }

    public boolean isRendering() {
        return rendering;
    }

    public static class Options {
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;
        public int inputType = TYPE_MONO;
    }
}
