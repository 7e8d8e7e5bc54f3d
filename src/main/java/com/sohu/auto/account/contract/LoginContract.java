/*
 * Declares the view and presenter contract for one authentication screen that switches among
 * login, registration, SMS login, password-reset and passport layouts. The presenter receives each
 * field edit and the submit and send-code actions. The view is told which layout to show, whether
 * submit is enabled, the loading state, tips and countdown ticks.
 */
package com.sohu.auto.account.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;

/**
 * Login Contract
 */

public interface LoginContract {

    interface IAuthView extends BaseView<IAuthPresenter> {

        void loadingComplete();

        void showTips(String erro);

        void setDefaultAccount(String account);

        void setTitle(String title);

        void setLoginLayout();

        void setRegisterLayout();

        void setSMSLoginLayout();

        void setForgetPasswordLayout();

        void setSendMsgCountDown(Long tik, boolean isFinish);

        void setSubmitButtonEnabled(boolean has);

        void closePage();

        void setLoadingStatus(boolean status);

        void setMsgCode(String code);

        void setPassportLayout();
    }

    interface IAuthPresenter extends BasePresenter {

        void onAccountChange(String account);

        void onPasswordChange(String password);

        void onMsgCodeChange(String code);

        void submit();

        void sendMsg();

        void setAccountType(int accountType);

        void onPasswordConfirmChange(String passwordConfirm);

        void register();

        void unregister();
    }

}
