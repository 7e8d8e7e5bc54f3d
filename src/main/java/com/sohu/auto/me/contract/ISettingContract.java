package com.sohu.auto.me.contract;

import com.sohu.auto.base.contract.BaseView;

/**
 * Settings screen: the presenter logs the user out and reports back.
 */
public interface ISettingContract {
    interface ISettingView extends BaseView<ISettingPresenter> {
        void LogoutSuccess();

        void optFail(String err);
    }

    interface ISettingPresenter {
        void Logout();
    }
}
