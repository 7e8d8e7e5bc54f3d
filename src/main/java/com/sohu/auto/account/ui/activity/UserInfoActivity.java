/*
 * The profile screen hosts one fragment in a single-fragment layout and connects it to its
 * presenter before it is added.
 */
package com.sohu.auto.account.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.account.R;
import com.sohu.auto.account.presenter.EditUserInfoPresenter;
import com.sohu.auto.account.repository.AuthRepository;
import com.sohu.auto.account.ui.fragment.UserInfoFragment;
import com.sohu.auto.base.ui.BaseActivity;

/**
 * The signed-in user's profile, edited in UserInfoFragment.
 */
@Route(path = "/account/UserInfoActivity")
public class UserInfoActivity extends BaseActivity {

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
        // The fragment is fetched by its class, then wired and added, so it already has its
        // presenter when it is shown.
        UserInfoFragment fragment = (UserInfoFragment) getStoredFragment(UserInfoFragment.class);
        // The presenter is not stored here; it is given the fragment as its view and an
        // AuthRepository built on this activity.
        new EditUserInfoPresenter(fragment, new AuthRepository(this));
        addFragment(fragment);
    }
}
