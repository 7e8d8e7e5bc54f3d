/*
 * Drives the profile-editing view from an AuthRepository and the session user. The constructor
 * registers this presenter with the view, and start shows the current session user. Avatar and
 * profile updates both show loading and share UserResponseSubscriber. On success it stores the
 * returned user in the session, refreshes the view and shows a success tip; on failure it only
 * stops loading. The WeChat lookup shows no loading state and ignores both failures and null
 * results.
 */
package com.sohu.auto.account.presenter;

import android.support.annotation.NonNull;

import com.sohu.auto.account.contract.UserInfoContract;
import com.sohu.auto.account.repository.AuthRepository;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.base.net.session.WeChatBind;

import okhttp3.RequestBody;

public class EditUserInfoPresenter implements UserInfoContract.IPresenter {
    private AuthRepository mRepository;
    private UserInfoContract.IView mView;

    public EditUserInfoPresenter(@NonNull UserInfoContract.IView view, AuthRepository authRepository) {
        mView = view;
        this.mView.setPresenter(this);
        mRepository = authRepository;
    }

    @Override
    public void start() {
        mView.updateUser(Session.getInstance().getUser());
    }

    @Override
    public void updateAvatar(String authToken, RequestBody body) {
        mView.startLoad();
        mRepository.changeAvatar(body).subscribe(new UserResponseSubscriber());
    }

    @Override
    public void updateUserInfo(User user) {
        mView.startLoad();
        mRepository.changeUserInfo(user).subscribe(new UserResponseSubscriber());
    }

    @Override
    public void getWeChatInfo() {
        mRepository.getWeChatBindInfo().subscribe(new NetSubscriber<WeChatBind>() {
            @Override
            public void onSuccess(WeChatBind weChatBind) {
                if (weChatBind != null) {
                    mView.updateWeChatInfo(weChatBind.wxName);
                }
            }

            @Override
            public void onFailure(NetError error) {

            }
        });
    }

    private void updateUserSuccess(User user) {
        mView.stopLoad();
        // The session is updated before the view, so a later start call shows the changed user.
        Session.getInstance().setUser(user);
        mView.updateUser(user);
        mView.showTips("修改成功");
    }

    /**
     * A fresh instance is made per request, and both update calls share this success and failure
     * handling.
     */
    private class UserResponseSubscriber extends ResponseSubscriber<User> {
        @Override
        public void onSuccess(User user) {
            updateUserSuccess(user);
        }

        @Override
        public void onFailure(Throwable throwable) {
            mView.stopLoad();
        }
    }
}
