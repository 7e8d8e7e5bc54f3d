/*
 * Backs a coin exchange screen. start fetches the exchange rate and the user's asset info as two
 * separate requests, and requestExchange submits a coin amount. Each wallet Callback passes its
 * success value straight to the view. Only the exchange request reports failure; the rate and
 * asset lookups stay silent on error.
 */
package com.sohu.auto.me.presenter;

import com.sohu.auto.me.contract.CoinExchangeContract;
import com.sohu.auto.me.entity.WithdrawModel;
import com.sohu.auto.me.repositiory.WalletRepository;

public class CoinExchangePresenter implements CoinExchangeContract.ICoinExchangePresenter {
    private CoinExchangeContract.ICoinExchangeView mView;
    private WalletRepository mWalletRepository;

    public CoinExchangePresenter(CoinExchangeContract.ICoinExchangeView view, WalletRepository walletRepository) {
        mView = view;
        mWalletRepository = walletRepository;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        requestWithdrawRate();
        requestAssetsInfo();
    }

    @Override
    public void requestWithdrawRate() {
        mWalletRepository.getExchangeRate(new WalletRepository.Callback<Integer, String>() {
            @Override
            public void requestSuccess(Integer rate) {
                mView.requestWithdrawRateSuccess(rate);
            }

            @Override
            public void requestFailed(String s) {

            }
        });
    }

    @Override
    public void requestAssetsInfo() {
        mWalletRepository.getAssetsInfo(new WalletRepository.Callback<WithdrawModel, String>() {
            @Override
            public void requestSuccess(WithdrawModel withdrawModel) {
                // Only the coin field of the returned model reaches the view, while
                // WithdrawPresenter reads the money figure from the same model.
                mView.requestAssetsInfoSuccess(withdrawModel.coin);
            }

            @Override
            public void requestFailed(String s) {

            }
        });
    }

    @Override
    public void requestExchange(int coin) {
        // The amount is sent as given, with no range check here.
        mWalletRepository.requestExchange(coin, new WalletRepository.Callback<WithdrawModel, String>() {
            @Override
            public void requestSuccess(WithdrawModel withdrawModel) {
                mView.requestExchangeSuccess(withdrawModel);
            }

            @Override
            public void requestFailed(String s) {
                // The failure string is discarded; the view only learns that the exchange failed.
                mView.requestExchangeFailed();
            }
        });
    }
}
