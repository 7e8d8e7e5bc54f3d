package com.sohu.auto.base.widget.imagespickers;

import android.support.v4.app.Fragment;

/**
 * Opens the image picker for a fragment; the chosen paths come back to the fragment's
 * onActivityResult under the config's request code, as the string list extra "select_result".
 */
public class ImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    public static void open(Fragment fragment, ImageConfig config) {
        fragment.startActivityForResult(ImageSelectorActivity.intent(fragment.getActivity(), config),
                config.requestCode);
    }
}
