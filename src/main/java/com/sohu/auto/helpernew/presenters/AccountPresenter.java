/*
 * Drives the account screen by filling the view with the user's avatar and nickname, check-in
 * state, coins and level, and by handling check-in, opening the e-shop, showing the favourites
 * entry and blurring a background image. Network calls go through the secure account service built
 * from the constructor's Session, run on the io scheduler and deliver results on the Android main
 * thread. start updates the user, then requests check-in info and assets; checkIn relies on the
 * CheckIn cached by loadCheckInInfo to credit coins and reloads assets afterwards. The cached
 * CheckIn and Assets are what toCheckInInfoActivityWithAssets hands to the next screen.
 */
package com.sohu.auto.helpernew.presenters;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.contracts.AccountContract;
import com.sohu.auto.helpernew.data.RewardRulesImage;
import com.sohu.auto.helpernew.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helpernew.database.MaintenanceFavoriteDB;
import com.sohu.auto.helpernew.entity.account.Assets;
import com.sohu.auto.helpernew.entity.account.CheckIn;
import com.sohu.auto.helpernew.entity.account.CheckInResult;
import com.sohu.auto.helpernew.entity.account.RewardRules;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.network.service.MaintenanceNetwork;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.ImageRender;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.parceler.Parcels;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountPresenter implements AccountContract.IPresenter {
    private AccountContract.IView mIAccountView;
    private AccountNetwork.AccountSecureService mAccountApi;
    private Session mSession;
    /**
     * Static, so it is shared by all presenter instances and outlives this one; it stays null
     * until some loadAssets call succeeds.
     */
    private static Assets mAssets;
    private CheckIn mCheckIn;
    private boolean hasCheckedIn;
    /**
     * Works as an in-flight flag so repeated taps on the e-shop entry start at most one login
     * request at a time.
     */
    private AtomicBoolean hasGottenEShopUrl = new AtomicBoolean(false);
    private RewardRulesImage mRewardRulesImage;
    private MaintenanceFavoriteDB mMaintenanceFavoriteDB;
    private MaintenanceDealerFavoriteDB mMaintenanceDealerFavoriteDB;

    public AccountPresenter(@NonNull AccountContract.IView iAccountView,
                            @NonNull Session session, @NonNull RewardRulesImage rewardRulesImage,
                            @NonNull MaintenanceFavoriteDB maintenanceFavoriteDB,
                            @NonNull MaintenanceDealerFavoriteDB maintenanceDealerFavoriteDB) {
        mIAccountView = iAccountView;
        mIAccountView.setPresenter(this);
        mSession = session;
        mRewardRulesImage = rewardRulesImage;
        mMaintenanceFavoriteDB = maintenanceFavoriteDB;
        mMaintenanceDealerFavoriteDB = maintenanceDealerFavoriteDB;
        // The service is built once from the constructor's session; later updateUserInfo calls
        // replace mSession but not this service.
        mAccountApi = AccountNetwork.getAccountSecureServiceInstance(mSession);
    }

    @Override
    public void start() {
        updateUserInfo(mSession);
        loadCheckInInfo();
        loadAssets();
    }

    @Override
    public void updateUserInfo(Session session) {
        mSession = session;
        User user = session.getUser();
        if (user != null) {
            mIAccountView.setAvatar(user.figureUrl);
            mIAccountView.setNickName(user.nickName);
        } else {
            mIAccountView.setAvatar(null);
            mIAccountView.setNickName("登录");
        }
    }

    @Override
    public boolean isLogin() {
        return mSession.getUser() != null;
    }

    @Override
    public boolean isBindPhone() {
        // A logged-in user whose mobile is null or empty counts as not bound.
        return mSession.getUser() != null && !TextUtils.isEmpty(mSession.getUser().mobile);
    }

    @Override
    public boolean hasCheckedIn() {
        return hasCheckedIn;
    }

    @Override
    public String getAgentUrl() {
        // Precondition: a helper token must exist, because its result is dereferenced without a
        // check. The vendor's page comes from the server of the auto.server setting when it is set.
        return ClientSession.serverUrl(ProtocolDef.PAY_AGENT_SUPPLY + "sat="
                + mSession.getHelperToken().getAuthToken() + "&said="
                + mSession.getSaid());
    }

    @Override
    public void loadCheckInInfo() {
        // Without a helper token no request is made and the view keeps its previous check-in
        // state.
        if (mSession.getHelperToken() != null) {
            mAccountApi.getCheckInInfo(mSession.getHelperToken().authToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CheckIn>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Failures are ignored, leaving mCheckIn and hasCheckedIn unchanged.
                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(CheckIn checkIn) {
                            // Caching the CheckIn lets checkInSuccess credit the coin growth and
                            // lets toCheckInInfoActivityWithAssets pass it on.
                            mCheckIn = checkIn;
                            hasCheckedIn = checkIn.hasCheckedIn;
                            mIAccountView.setCheckInStatus(checkIn.hasCheckedIn);
                            mIAccountView.setContinuousDay(checkIn.continuousDays);
                            mIAccountView.updateCheckInStatus();
                        }
                    });
        }
    }

    @Override
    public void loadAssets() {
        if (mSession.getHelperToken() != null) {
            mAccountApi.getAssets(mSession.getHelperToken().authToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Assets>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Failures are ignored, so the view keeps showing the previous coins and
                        // level.
                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(Assets assets) {
                            mAssets = assets;
                            mIAccountView.setCoins(assets.coins);
                            mIAccountView.setLevelName(assets.levelName);
                        }
                    });
        }
    }

    @Override
    public void checkIn() {
        // Precondition: a helper token must exist, since it is dereferenced without a check; the
        // second argument is sent as an empty string.
        mAccountApi
                .checkIn(mSession.getHelperToken().authToken, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckInResult>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   mIAccountView.onError(e);
                               }

                               @Override
                               public void onNext(CheckInResult checkInResult) {
                                   // Assets are reloaded after a successful check-in so the coin
                                   // and level display includes the reward.
                                   checkInSuccess(checkInResult);
                                   loadAssets();
                               }
                           }

                );
    }

    private void checkInSuccess(CheckInResult checkInResult) {
        // The coin increment comes from the growth of the CheckIn cached by loadCheckInInfo; if
        // that load has not succeeded, no coins are added.
        if (mCheckIn != null) {
            mIAccountView.addCoins(mCheckIn.growth.coinsGrowth);
        }
        RewardRules rewardRules = mRewardRulesImage.getRewardRules();
        this.hasCheckedIn = true;
        mIAccountView.setContinuousDay(checkInResult.checkIn.continuousDays);
        mIAccountView.setCheckInStatus(true);
        // Each argument is the configured rule text only when the result flags that milestone; for
        // example, reward7Days true and reward30Days false gives remindReward(checkIn7Days, null).
        mIAccountView.remindReward(checkInResult.reward7Days ? rewardRules.checkIn7Days : null,
                checkInResult.reward30Days ? rewardRules.checkIn30Days : null);
        mIAccountView.updateCheckInStatus();
    }

    @Override
    public void getEShopUrl() {
        // compareAndSet lets only the first caller through until the request ends; onError and
        // onNext both reset the flag so the user can try again.
        if (hasGottenEShopUrl.compareAndSet(false, true)) {
            // Without a helper token, null is sent as the token and the login request still goes
            // out.
            mAccountApi.duiBaLogin(mSession.getHelperToken() == null ? null : mSession.getHelperToken().authToken, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Map<String, String>>() {

                                   @Override
                                   public void onCompleted() {

                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       hasGottenEShopUrl.set(false);
                                       mIAccountView.onError(e);
                                   }

                                   @Override
                                   public void onNext(Map<String, String> eShopUrlResult) {
                                       // The address is read from the url key of the response map
                                       // and is null if that key is absent.
                                       String eShopUrl = eShopUrlResult.get("url");
                                       DebugLog.d("=======EShopActivity-p", eShopUrl);
                                       hasGottenEShopUrl.set(false);
                                       mIAccountView.toEShopActivity(eShopUrl);
                                   }
                               }
                    );
        }
    }

    @Override
    public void getMaintenanceStatus(String cityCode) {
        MaintenanceNetwork.getInstance().getMaintenanceStatus(cityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mIAccountView.onError(e);
                    }

                    @Override
                    public void onNext(Map<String, Boolean> stringBooleanMap) {
                        Boolean active = stringBooleanMap.get("active");
                        // The server flag is combined with the local favourites, so the entry is
                        // shown when either is true.
                        hasMaintenanceOrDealer(active);
                    }
                });
    }

    /**
     * Counts both favourite tables on the io scheduler; the result is true when at least one table
     * holds an item, and it is ORed with maintenanceStatus before reaching the view.
     */
    private void hasMaintenanceOrDealer(boolean maintenanceStatus) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result1 = mMaintenanceFavoriteDB.getMaintenances()
                        .size() > 0;
                boolean result2 = mMaintenanceDealerFavoriteDB.getDealers()
                        .size() > 0;
                subscriber.onNext(result1 || result2);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(availableMaintenance ->
                        mIAccountView.setMyFavorVisible(maintenanceStatus || availableMaintenance));
    }

    @Override
    public void blurImage(Picasso picasso, String url, ImageRender imageRender) {
        // Loading and blurring run on the computation scheduler, keeping the blocking Picasso get
        // off the main thread.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                blurImage(picasso, url, imageRender, subscriber);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    mIAccountView.updateBlurredImage(bitmap);
                });
    }

    @Override
    public void toCheckInInfoActivityWithAssets() {
        Bundle bundle = new Bundle();
        // mCheckIn and mAssets are wrapped as they are, so either is null in the bundle when its
        // load has not yet succeeded.
        bundle.putParcelable("checkIn", Parcels.wrap(mCheckIn));
        bundle.putParcelable("assets", Parcels.wrap(mAssets));
        mIAccountView.toCheckInInfoActivity(bundle);
    }

    @Override
    public String getRewardRules7And30Days() {
        return mRewardRulesImage.getRewardRules().checkIn7And30Days;
    }

    /**
     * Loads the image synchronously, blurs it with a radius argument of 10 and emits it once; if
     * loading returns null or throws IOException nothing is emitted and the subscriber is never
     * completed.
     */
    private void blurImage(Picasso picasso, String url, ImageRender imageRender, Subscriber<? super Bitmap> subscriber) {
        Bitmap userCenterBackgroundImage = null;
        try {
            userCenterBackgroundImage = picasso.load(url).get();
            if (userCenterBackgroundImage != null) {
                Bitmap blurredUserCenterBackgroundImage = imageRender.blur(userCenterBackgroundImage, 10);
                subscriber.onNext(blurredUserCenterBackgroundImage);
                subscriber.onCompleted();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
