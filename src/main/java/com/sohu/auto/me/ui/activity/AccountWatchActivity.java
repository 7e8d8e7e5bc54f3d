/*
 * Routed screen whose only content is one AccountWatchFragment, obtained through getStoredFragment
 * and added to the container whose id getFragmentContentId returns.
 */
package com.sohu.auto.me.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.me.R;
import com.sohu.auto.me.ui.fragment.AccountWatchFragment;

@Route(path = "/me/accountWatchActivity")
public class AccountWatchActivity extends BaseActivity {

    private AccountWatchFragment mFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_mine_watch;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.container;
    }

    @Override
    protected void onInitView() {
        mFragment = (AccountWatchFragment) this.getStoredFragment(AccountWatchFragment.class);
        addFragment(mFragment);
    }
}
