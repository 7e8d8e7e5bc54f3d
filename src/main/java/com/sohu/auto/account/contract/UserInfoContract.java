/*
 * Declares the view and presenter contract for editing a user profile. The presenter uploads an
 * avatar body, saves user fields and fetches WeChat binding info, and the view shows the user, the
 * WeChat name, tips and the loading state.
 */
package com.sohu.auto.account.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.base.presenter.BasePresenter;

import okhttp3.RequestBody;

public interface UserInfoContract {

    interface IView extends BaseView<IPresenter> {

        void updateUser(User user);

        void updateWeChatInfo(String weChatName);

        void showTips(String errorMessage);

        void startLoad();

        void stopLoad();
    }

    interface IPresenter extends BasePresenter {

        void updateAvatar(String authToken, RequestBody body);

        void updateUserInfo(User user);

        void getWeChatInfo();
    }
}
