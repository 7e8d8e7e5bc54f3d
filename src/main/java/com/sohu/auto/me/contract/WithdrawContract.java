/*
 * Withdraw contract: the view receives balance and withdrawn amounts as double, while
 * requestWithdraw takes an int. The view also exposes bindWechat.
 */
package com.sohu.auto.me.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;

public interface WithdrawContract {

  interface IWithdrawView extends BaseView<IWithdrawPresenter> {

    void requestAssetsInfoSuccess(double amount);

    void requestAssetsInfoFailed();

    void requestWithdrawSuccess(double amount);

    void requestWithdrawFailed(String message);

    void bindWechat();
  }

  interface IWithdrawPresenter extends BasePresenter {

    void requestAssetsInfo();

    void requestWithdraw(int amount);
  }
}
