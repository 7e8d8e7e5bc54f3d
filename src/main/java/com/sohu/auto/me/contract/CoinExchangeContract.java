/*
 * Each of the three presenter requests has a success and a failure callback on the view. Only the
 * successes carry data: an int rate, an int balance or a WithdrawModel.
 */
package com.sohu.auto.me.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.me.entity.WithdrawModel;

public interface CoinExchangeContract {

    interface ICoinExchangeView extends BaseView<ICoinExchangePresenter> {

        void requestWithdrawRateSuccess(int rate);

        void requestWithdrawRateFailed();

        void requestAssetsInfoSuccess(int balance);

        void requestAssetsInfoFailed();

        void requestExchangeSuccess(WithdrawModel withdrawModel);

        void requestExchangeFailed();
    }

    interface ICoinExchangePresenter extends BasePresenter {

        void requestWithdrawRate();

        void requestAssetsInfo();

        /**
         * The number of coins to exchange is given as a whole number.
         */
        void requestExchange(int coins);

    }

}
