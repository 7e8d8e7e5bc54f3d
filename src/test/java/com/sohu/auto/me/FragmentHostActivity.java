package com.sohu.auto.me;

import com.sohu.auto.base.ui.BaseActivity;

/** Hosts one fragment, as the app's own screens do, for the fragment tests. */
public class FragmentHostActivity extends BaseActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.me_activity_fragment_host;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_me_fragment_host;
    }

    @Override
    protected void onInitView() {
    }
}
