/*
 * Picks the settings page to show from the integer "TYPE" extra, reusing any fragment the base
 * activity has stored for that class. The chosen page is added to the shared fragment host layout.
 * Only the settings list gets a presenter, which ties itself to the fragment through setPresenter
 * in its constructor.
 */
package com.sohu.auto.me.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.me.R;
import com.sohu.auto.me.presenter.SettingPresenter;
import com.sohu.auto.me.ui.fragment.AboutFragment;
import com.sohu.auto.me.ui.fragment.FeedBackFragment;
import com.sohu.auto.me.ui.fragment.SettingFragment;

/**
 * Settings and its sub pages, chosen by the "TYPE" extra: 0 about, 1 feedback, absent or any
 * other value the settings list.
 */
@Route(path = "/me/settingActivity")
public class SettingDetailActivity extends BaseActivity {
    public static final int TYPE_ABOUT = 0;
    public static final int TYPE_FEEDBACK = 1;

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
        // -1 is the default when the extra is missing, and it falls through to the settings list.
        int type = getIntent().getIntExtra("TYPE", -1);
        BaseFragment fragment;
        if (type == TYPE_ABOUT) {
            fragment = getStoredFragment(AboutFragment.class);
        } else if (type == TYPE_FEEDBACK) {
            fragment = getStoredFragment(FeedBackFragment.class);
        } else {
            SettingFragment settingFragment = (SettingFragment) getStoredFragment(SettingFragment.class);
            // The SettingPresenter constructor calls setPresenter on the fragment, which gives the
            // fragment its route to Logout.
            new SettingPresenter(settingFragment);
            fragment = settingFragment;
        }
        addFragment(fragment);
    }
}
