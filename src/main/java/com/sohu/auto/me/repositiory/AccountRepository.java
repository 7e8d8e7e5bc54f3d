/*
 * Fetches the signed-in user's account data for the personal center: check-in status, wallet
 * assets, the check-in action, paged promotions, the new-message count and the center's
 * configuration. Each public method starts one request through AccountAPI or MessageAPI, and most
 * pass the auth token read from Session at call time. The request is composed with the base
 * class's defaultRxConfig, and the outcome goes to the matching callback interface declared at the
 * bottom. Nothing is returned and no state is kept between calls, so results arrive only through
 * the callback. getMyCenterConfig also reads the response's Date header and hands it to
 * TimeManager before reporting.
 */
package com.sohu.auto.me.repositiory;

import android.text.TextUtils;

import com.sohu.auto.base.manager.TimeManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.me.entity.Assets;
import com.sohu.auto.helpernew.entity.account.CheckIn;
import com.sohu.auto.helpernew.entity.account.CheckInResult;
import com.sohu.auto.me.entity.MyCenterConfig;
import com.sohu.auto.me.entity.PromotionInfo;
import com.sohu.auto.me.net.AccountAPI;
import com.sohu.auto.me.net.MessageAPI;

import java.util.Date;
import java.util.List;

import okhttp3.internal.http.HttpDate;

import retrofit2.Response;

import rx.Observer;

/**
 * 账号仓库
 */
public class AccountRepository extends BaseRepository {

    /**
     * The binder is handed only to BaseRepository; this class keeps no field of its own.
     */
    public AccountRepository(RxLifecycleBinder rxLifecycle) {
        super(rxLifecycle);
    }

    /**
     * 获取签到信息
     */
    public void getCheckInfo(final GetCheckInfoCallback callback) {
        AccountAPI.getInstance().getCheckInInfo(Session.getInstance().getAuthToken())
                .compose(defaultRxConfig())
                .subscribe(new ResponseSubscriber<CheckIn>() {
                    @Override
                    public void onSuccess(CheckIn model) {
                        callback.getCheckInfoSuccess(model);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.getCheckInfoFail(throwable);
                    }
                });
    }

    /**
     * Requests the wallet assets for the current token in the same way as getCheckInfo, passing
     * both outcomes unchanged to the callback.
     */
    public void getAssets(final GetAssetsCallback call) {
        AccountAPI.getInstance().getWalletAssets(Session.getInstance().getAuthToken())
                .compose(defaultRxConfig())
                .subscribe(new ResponseSubscriber<Assets>() {
                    @Override
                    public void onSuccess(Assets assets) {
                        call.getAssetsSuccess(assets);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        call.getAssetsFail(throwable);
                    }
                });
    }

    /**
     * 签到请求
     */
    public void checkIn(final CheckInCallback callback) {
        AccountAPI.getInstance().checkIn(Session.getInstance().getAuthToken(), "")
                .compose(defaultRxConfig())
                .subscribe(new ResponseSubscriber<CheckInResult>() {
                    @Override
                    public void onSuccess(CheckInResult checkInResult) {
                        callback.checkInSuccess(checkInResult);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.checkInFail(throwable);
                    }
                });
    }

    /**
     * offset is passed through untouched while the page size is fixed at 10, and no auth token is
     * sent for this list.
     */
    public void getActivities(int offset, final GetActivitiesCallback callback) {
        int count = 10;
        AccountAPI.getInstance().getActivities(offset, count)
                .compose(defaultRxConfig())
                .subscribe(new NetSubscriber<List<PromotionInfo>>() {
                    @Override
                    public void onSuccess(List<PromotionInfo> activityModels) {
                        callback.onSuccess(activityModels);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.onFail(error);
                    }
                });
    }

    /**
     * Turns the unread count into a yes/no answer. Any count above zero calls onSuccess(true),
     * while zero or a null count calls onFail(null), so a null error means no new messages rather
     * than a network failure. For example, a count of 3 gives onSuccess(true) and a count of 0
     * gives onFail(null).
     */
    public void getNewMessagesCount(final GetNewMessagesCallback callback) {
        MessageAPI.getInstance().getNewMessagesCount(Session.getInstance().getAuthToken(), 2)
                .compose(defaultRxConfig())
                .subscribe(new NetSubscriber<Integer>() {


                    @Override
                    public void onSuccess(Integer count) {
                        if (count != null && count > 0) {
                            callback.onSuccess(true);
                        } else {
                            callback.onFail(null);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        callback.onFail(error);
                    }
                });
    }

    /**
     * Subscribes with a plain Observer over the raw Retrofit Response, rather than a
     * NetSubscriber, so the headers stay reachable. Each outcome is reported as onSuccess or as
     * onFail with a NetError whose only filled field is throwable.
     */
    public void getMyCenterConfig(final GetMyCenterConfigCallback callback) {
        AccountAPI.getInstance().getMyCenterConfig()
                .compose(defaultRxConfig())
                .subscribe(new Observer<Response<MyCenterConfig>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport-level errors come with no Response, so the throwable is
                        // wrapped in a fresh NetError with only that field set.
                        NetError err = new NetError();
                        err.throwable = e;
                        callback.onFail(err);
                    }

                    @Override
                    public void onNext(Response<MyCenterConfig> response) {
                        // The try covers header parsing, the error-body read and the callback
                        // calls. An exception from any of them, including one thrown inside
                        // callback.onSuccess, ends in onFail.
                        try {
                            // The server's Date header is read before the status check, so the
                            // server time is set even when the response is an error.
                            String dateString = response.headers().get("Date");
                            if (!TextUtils.isEmpty(dateString)) {
                                // HttpDate.parse returns null for a value it cannot parse, and the
                                // null check below then skips the time update.
                                Date date = HttpDate.parse(dateString);
                                if (date != null) {
                                    TimeManager.getInstance().initServerTime(date.getTime());
                                }
                            }
                            if (response.isSuccessful()) {
                                callback.onSuccess(response.body());
                            } else {
                                // A non-2xx status puts the error body text into the Throwable's
                                // message. Reading the body can throw, which the catch below turns
                                // into onFail.
                                Throwable throwable = new Throwable(response.errorBody().string());
                                NetError netError = new NetError();
                                netError.throwable = throwable;
                                callback.onFail(netError);
                            }
                        } catch (Throwable throwable) {
                            NetError err = new NetError();
                            err.throwable = throwable;
                            callback.onFail(err);
                        }
                    }
                });
    }

    /**
     * 获取签到信息回调
     */
    public interface GetCheckInfoCallback {
        void getCheckInfoSuccess(CheckIn checkIn);

        void getCheckInfoFail(Throwable throwable);
    }

    /**
     * 获取钱包资产信息回调
     */
    public interface GetAssetsCallback {
        void getAssetsSuccess(Assets assets);

        void getAssetsFail(Throwable throwable);
    }


    /**
     * 签到回调
     */
    public interface CheckInCallback {
        void checkInSuccess(CheckInResult checkInResult);

        void checkInFail(Throwable throwable);
    }

    /**
     * 获取金币商城URL回调
     */
    public interface getGoldCoinShopUrlCallback {
        void getGoldCoinShopUrlSuccess(String goldMallUrl);

        void getGoldCoinShopUrlFail(Throwable throwable);
    }

    /**
     * 获取活动列表回调
     */
    public interface GetActivitiesCallback {
        void onSuccess(List<PromotionInfo> models);

        void onFail(NetError error);
    }


    /**
     * hasNewMessage is only ever true here; "no new messages" is signalled through onFail with a
     * null error.
     */
    public interface GetNewMessagesCallback {
        void onSuccess(boolean hasNewMessage);

        void onFail(NetError error);
    }

    /**
     * getMyCenterConfig fills the onFail NetError with only a throwable: the Observer error, the
     * error-body text or a caught exception.
     */
    public interface GetMyCenterConfigCallback {
        void onSuccess(MyCenterConfig config);

        void onFail(NetError error);
    }
}
