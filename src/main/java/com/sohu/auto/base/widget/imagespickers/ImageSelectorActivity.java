package com.sohu.auto.base.widget.imagespickers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The image picker: asks the system's gallery for a picture and answers the chosen paths (those
 * given in the config plus the new one) as "select_result". Backing out answers nothing. The gallery's
 * ImageSelectorActivity does the asking; this one gives its own answer.
 */
public class ImageSelectorActivity extends com.sohu.auto.base.widget.galleryselector.ImageSelectorActivity {

    private static final String EXTRA_CONFIG = "config";

    private ImageConfig mConfig;

    static Intent intent(Context context, ImageConfig config) {
        return new Intent(context, ImageSelectorActivity.class).putExtra(EXTRA_CONFIG, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
    }

    @Override
    protected Intent answer(String path) {
        ArrayList<String> paths = new ArrayList<>(mConfig == null ? new ArrayList<>() : mConfig.pathList);
        paths.add(path);
        return new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths);
    }
}
