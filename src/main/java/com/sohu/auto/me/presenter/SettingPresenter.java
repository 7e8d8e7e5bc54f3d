package com.sohu.auto.me.presenter;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.contract.ISettingContract;

/**
 * Settings presenter. Logging out ends the local session (there is no server call for it) and
 * tells the view.
 */
public class SettingPresenter implements ISettingContract.ISettingPresenter {
    private final ISettingContract.ISettingView mView;

    public SettingPresenter(ISettingContract.ISettingView view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void Logout() {
        Session.getInstance().logout();
        mView.LogoutSuccess();
    }
}
