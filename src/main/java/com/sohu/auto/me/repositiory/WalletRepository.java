/*
 * Drives the wallet screens: reading the exchange rate and asset summary, posting a coin exchange
 * or a cash withdrawal, and paging the coin-exchange and withdrawal histories. Each method calls
 * AssetsApi with the current Session auth token and composes the request with
 * TransformUtils.defaultNetConfig bound to the stored activity. Results go through the generic
 * Callback, and each method unwraps the WithdrawModel reply in its own way. Unlike the other
 * repositories, it is built from a BaseActivity rather than an RxLifecycleBinder and does not use
 * defaultRxConfig.
 */
package com.sohu.auto.me.repositiory;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.me.entity.AssetsRecordModel;
import com.sohu.auto.me.entity.WithdrawModel;
import com.sohu.auto.me.net.AssetsApi;

import java.util.List;

/**
 * 我的钱包仓库
 */
public class WalletRepository extends BaseRepository {

    /**
     * Passed to TransformUtils.defaultNetConfig in every request, and also handed to
     * BaseRepository's constructor.
     */
    private BaseActivity mBaseActivity;

    public WalletRepository(BaseActivity activity) {
        super(activity);
        mBaseActivity = activity;
    }

    /**
     * Leaves mBaseActivity unset and implicitly calls BaseRepository's no-argument constructor.
     */
    public WalletRepository() {

    }

    /**
     * Only the rate from the reply reaches the callback; failures pass NetError.message.
     */
    public void getExchangeRate(final Callback<Integer, String> callback) {
        AssetsApi.getInstance().getExchangeRate(Session.getInstance().getAuthToken())
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new NetSubscriber<WithdrawModel>() {
                    @Override
                    public void onSuccess(WithdrawModel withdrawModel) {
                            callback.requestSuccess(withdrawModel.getRate());
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.requestFailed(error.message);
                    }
                });
    }

    public void getAssetsInfo(final Callback<WithdrawModel, String> callback) {
        AssetsApi.getInstance().getAssetsInfo(Session.getInstance().getAuthToken())
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new NetSubscriber<WithdrawModel>() {
                    @Override
                    public void onSuccess(WithdrawModel withdrawModel) {
                        callback.requestSuccess(withdrawModel);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.requestFailed(error.message);
                    }
                });
    }



    /**
     * Posts a new WithdrawModel that carries only the coin amount, and the whole WithdrawModel
     * reply goes to the callback. The onSuccess parameter below shadows this local request model.
     */
    public void requestExchange(int coin,final Callback<WithdrawModel,String> callback){
        WithdrawModel withdrawModel = new WithdrawModel();
        withdrawModel.coin = coin;
        AssetsApi.getInstance().postExchange(Session.getInstance().getAuthToken(),withdrawModel)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new NetSubscriber<WithdrawModel>() {
                    @Override
                    public void onSuccess(WithdrawModel withdrawModel) {
                        callback.requestSuccess(withdrawModel);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.requestFailed(error.message);
                    }
                });
    }

    /**
     * Posts a WithdrawModel that carries only money and reports getRemainMoney() from the reply.
     * On failure it passes NetError.code, not message as the other methods here do.
     */
    public void requestWithdraw(int money, final Callback<Double,String> callback){
        WithdrawModel withdrawModel = new WithdrawModel();
        withdrawModel.money = money;
        AssetsApi.getInstance().postWithdraw(Session.getInstance().getAuthToken(),withdrawModel)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new NetSubscriber<WithdrawModel>() {
                    @Override
                    public void onSuccess(WithdrawModel withdrawModel) {
                        callback.requestSuccess(withdrawModel.getRemainMoney());
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.requestFailed(error.code);
                    }
                });
    }

    /**
     * offset is forwarded as given, and no page size is sent, unlike the exchange-record fetchers
     * in ExchangeRecordRepository.
     */
    public void getCoinExchanges(int offset, final Callback<List<AssetsRecordModel>,String> callback){
        AssetsApi.getInstance().getCoinExchanges(Session.getInstance().getAuthToken(),offset)
        .compose(TransformUtils.defaultNetConfig(mBaseActivity))
        .subscribe(new NetSubscriber<List<AssetsRecordModel>>() {
            @Override
            public void onSuccess(List<AssetsRecordModel> assetsRecordModels) {
                callback.requestSuccess(assetsRecordModels);
            }

            @Override
            public void onFailure(NetError error) {
                callback.requestFailed(error.message);
            }
        });
    }

    /**
     * Works like getCoinExchanges but for the withdrawal history, also forwarding offset and
     * relaying NetError.message on failure.
     */
    public void getWithdrawRecords(int offset, final Callback<List<AssetsRecordModel>,String> callback){
        AssetsApi.getInstance().getWithdrawRecords(Session.getInstance().getAuthToken(),offset)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new NetSubscriber<List<AssetsRecordModel>>() {
                    @Override
                    public void onSuccess(List<AssetsRecordModel> assetsRecordModels) {
                        callback.requestSuccess(assetsRecordModels);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.requestFailed(error.message);
                    }
                });
    }

    /**
     * Generic result pair: T is the success value each method chooses, and E is the failure value,
     * which is a String (the message or the code) at every use in this class.
     */
    public interface Callback<T,E> {

        void requestSuccess(T t);

        void requestFailed(E e);
    }

}
