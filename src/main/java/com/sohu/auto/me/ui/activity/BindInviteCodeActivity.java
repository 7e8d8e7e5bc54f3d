/*
 * Routed screen whose only content is one BindInviteCodeFragment, obtained through
 * getStoredFragment and added to the container id from getFragmentContentId.
 */
package com.sohu.auto.me.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.me.R;
import com.sohu.auto.me.ui.fragment.BindInviteCodeFragment;

@Route(path = "/me/bindInviteCodeActivity")
public class BindInviteCodeActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bind_invite_code;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.container;
    }

    @Override
    protected void onInitView() {
        BindInviteCodeFragment fragment =
                (BindInviteCodeFragment) this.getStoredFragment(BindInviteCodeFragment.class);
        addFragment(fragment);
    }
}
