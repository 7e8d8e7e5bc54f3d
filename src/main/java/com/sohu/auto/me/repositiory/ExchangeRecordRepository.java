/*
 * Loads the exchange-record screen: the wallet summary shown at its top and two paged histories,
 * one for coin exchanges and one for money exchanges. Every method sends the current Session auth
 * token through AccountAPI, composes the request with defaultRxConfig and answers through
 * onGetWalletInfoCallback or onGetExchangeRecordCallback. getExchangeRecord picks a history by a
 * tab index and delegates to one of the two fetchers, each of which sends a count of 10 together
 * with the caller's lastId.
 */
package com.sohu.auto.me.repositiory;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.me.entity.Assets;
import com.sohu.auto.me.entity.ExchangeRecord;
import com.sohu.auto.me.net.AccountAPI;

import java.util.List;

public class ExchangeRecordRepository extends BaseRepository {

    public ExchangeRecordRepository(RxLifecycleBinder rxLifecycleBinder) {
        super(rxLifecycleBinder);
    }

    /**
     * Uses the same wallet endpoint as AccountRepository.getAssets, but failures arrive as a
     * NetError instead of a Throwable.
     */
    public void getWalletInfo(final onGetWalletInfoCallback callback) {
        AccountAPI.getInstance().getWalletAssets(Session.getInstance().getAuthToken())
                .compose(defaultRxConfig())
                .subscribe(new NetSubscriber<Assets>() {
                    @Override
                    public void onSuccess(Assets assets) {
                        callback.onGetWalletInfoSuccess(assets);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.onGetWalletInfoFail(error);
                    }
                });
    }

    /**
     * index 0 selects coin records and index 1 money records. Any other value does nothing, and
     * the callback is never called.
     */
    public void getExchangeRecord(
            int index, int lastId, final onGetExchangeRecordCallback callback) {
        switch (index) {
            case 0:
                getCoinExchangeRecord(lastId, callback);
                break;
            case 1:
                getMoneyExchangeRecord(lastId, callback);
                break;
            default:
                break;
        }
    }


    /**
     * Sends a count of 10 with lastId for coin exchange records. A null list is reported as
     * onGetExchangeRecordFail(null), so callers must accept a null error there, while an empty
     * list still counts as success.
     */
    public void getCoinExchangeRecord(int lastId, final onGetExchangeRecordCallback callback) {
        AccountAPI.getInstance().getCoinExchangeRecords(
                Session.getInstance().getAuthToken(), 10, lastId)
                .compose(defaultRxConfig())
                .subscribe(new NetSubscriber<List<ExchangeRecord>>() {

                    @Override
                    public void onSuccess(List<ExchangeRecord> exchangeRecords) {
                        if (exchangeRecords != null) {
                            callback.onGetExchangeRecordSuccess(exchangeRecords);
                        } else {
                            callback.onGetExchangeRecordFail(null);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.onGetExchangeRecordFail(error);
                    }
                });
    }


    /**
     * Mirrors getCoinExchangeRecord for money exchanges, with the same count of 10 and the same
     * rule that a null list becomes a failure.
     */
    public void getMoneyExchangeRecord(int lastId, final onGetExchangeRecordCallback callback) {
        AccountAPI.getInstance().getMoneyExchangeRecords(
                Session.getInstance().getAuthToken(), 10, lastId)
                .compose(defaultRxConfig())
                .subscribe(new NetSubscriber<List<ExchangeRecord>>() {

                    @Override
                    public void onSuccess(List<ExchangeRecord> exchangeRecords) {
                        if (exchangeRecords != null) {
                            callback.onGetExchangeRecordSuccess(exchangeRecords);
                        } else {
                            callback.onGetExchangeRecordFail(null);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.onGetExchangeRecordFail(error);
                    }
                });
    }

    /**
     * 获取兑换记录回调
     */
    public interface onGetExchangeRecordCallback {
        void onGetExchangeRecordSuccess(List<ExchangeRecord> exchangeRecords);

        /**
         * t is null when the request succeeded but returned no list; otherwise it is the NetError
         * from the request.
         */
        void onGetExchangeRecordFail(NetError t);
    }

    /**
     * 兑换记录顶部信息回调
     */
    public interface onGetWalletInfoCallback {
        void onGetWalletInfoSuccess(Assets assets);

        void onGetWalletInfoFail(NetError e);
    }
}
