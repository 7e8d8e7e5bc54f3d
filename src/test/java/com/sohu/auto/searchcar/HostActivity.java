package com.sohu.auto.searchcar;

import com.sohu.auto.base.ui.BaseActivity;

/** A bare screen of the app's kind to hold one fragment under test (as MainActivity holds the car tab). */
public class HostActivity extends BaseActivity {
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return android.R.id.content;
    }

    @Override
    protected void onInitView() {
    }
}
