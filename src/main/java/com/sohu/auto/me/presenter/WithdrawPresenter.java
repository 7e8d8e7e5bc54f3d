/*
 * Backs a withdrawal screen: start loads the user's money balance, and requestWithdraw submits an
 * amount and reports the money figure returned. A failure string equal to wechat_unbound sends the
 * view to bind WeChat instead of showing an error. Every other failure string goes to
 * requestWithdrawFailed.
 */
package com.sohu.auto.me.presenter;

import android.text.TextUtils;

import com.sohu.auto.me.contract.WithdrawContract;
import com.sohu.auto.me.entity.WithdrawModel;
import com.sohu.auto.me.repositiory.WalletRepository;

public class WithdrawPresenter implements WithdrawContract.IWithdrawPresenter {
    private WithdrawContract.IWithdrawView mView;
    private WalletRepository mWalletRepository;

    public WithdrawPresenter(WithdrawContract.IWithdrawView view, WalletRepository walletRepository) {
        mView = view;
        mWalletRepository = walletRepository;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        requestAssetsInfo();
    }

    @Override
    public void requestWithdraw(int amount) {
        // The amount is sent without a local range check; the success value is a Double money
        // figure.
        mWalletRepository.requestWithdraw(amount, new WalletRepository.Callback<Double, String>() {
            @Override
            public void requestSuccess(Double money) {
                mView.requestWithdrawSuccess(money);
            }

            @Override
            public void requestFailed(String s) {
                // TextUtils.equals handles null, so a null failure string does not match and goes
                // to requestWithdrawFailed as null.
                if (TextUtils.equals(s, "wechat_unbound")) {
                    mView.bindWechat();
                } else {
                    mView.requestWithdrawFailed(s);
                }
            }
        });
    }

    @Override
    public void requestAssetsInfo() {
        mWalletRepository.getAssetsInfo(new WalletRepository.Callback<WithdrawModel, String>() {
            @Override
            public void requestSuccess(WithdrawModel withdrawModel) {
                // Only the money figure reaches the view; asset lookup failures are ignored.
                mView.requestAssetsInfoSuccess(withdrawModel.getMoney());
            }

            @Override
            public void requestFailed(String s) {

            }
        });
    }
}
