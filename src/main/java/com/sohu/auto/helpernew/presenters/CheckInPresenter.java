/*
 * Backs the recheck-in screen: it restores the CheckIn and Assets that AccountPresenter put into a
 * Bundle under the checkIn and assets keys, answers the view's questions about cost, balances and
 * the resulting streak from them, and performs the recheck-in request. A successful recheck-in
 * replaces the cached CheckIn with the one in the result, tells the view, reminds any 7- or 30-day
 * reward, then reloads assets. The getters dereference the restored objects directly, so the
 * bundle must carry non-null values under both keys.
 */
package com.sohu.auto.helpernew.presenters;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.contracts.CheckInContracts;
import com.sohu.auto.helpernew.entity.account.Assets;
import com.sohu.auto.helpernew.entity.account.CheckIn;
import com.sohu.auto.helpernew.entity.account.CheckInResult;
import com.sohu.auto.helpernew.entity.account.RewardRules;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import org.parceler.Parcels;

import retrofit.RetrofitError;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckInPresenter implements CheckInContracts.IPresenter {
    private CheckInContracts.IView mIView;
    private CheckIn mCheckIn;
    private Assets mAssets;
    private RewardRules mRewardRules;

    public CheckInPresenter(@NonNull Bundle bundle,
                            RewardRules rewardRules,
                            @NonNull CheckInContracts.IView iView) {
        mIView = iView;
        mIView.setPresenter(this);
        mCheckIn = Parcels.unwrap(bundle.getParcelable("checkIn"));
        mAssets = Parcels.unwrap(bundle.getParcelable("assets"));
        mRewardRules = rewardRules;
    }

    @Override
    public void start() {

    }

    @Override
    public void recheckIn(Session session) {
        // A secure service is obtained from the given session on each call; the helper token must
        // be present because it is read without a check.
        AccountNetwork.getAccountSecureServiceInstance(session)
                .recheckIn(session.getHelperToken().authToken, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckInResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only Retrofit errors reach the view, as the message parsed from the JSON
                        // error body; any other Throwable is dropped.
                        if (e instanceof RetrofitError) {
                            String errorMessage = NetworkUtil.parseToJsonError((RetrofitError) e);
                            mIView.recheckInFailure(errorMessage);
                        }

                    }

                    @Override
                    public void onNext(CheckInResult checkInResult) {
                        checkInSuccess(checkInResult);
                        // Assets are fetched again so getMyCoins and getMyCards report the balance
                        // after the recheck-in.
                        loadAssets(session);
                    }
                });
    }

    @Override
    public void loadAssets(Session session) {
        AccountNetwork.getAccountSecureServiceInstance(session)
                .getAssets(session.getHelperToken().authToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Assets>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures keep the assets restored from the bundle or loaded earlier.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Assets assets) {
                        mAssets = assets;
                    }
                });
    }

    @Override
    public void getRecheckInInfo() {
        mIView.showRecheckInCost(mCheckIn.recheckInCost.coins, mCheckIn.recheckInCost.cards);
    }

    @Override
    public boolean needRecheckIn() {
        return mCheckIn.needRecheckIn;
    }

    @Override
    public int getMyCoins() {
        return mAssets.coins;
    }

    @Override
    public int getMyCards() {
        return mAssets.recheckInCards;
    }

    @Override
    public int getContinuousDaysAfterRecheckIn() {
        return mCheckIn.continuousDaysAfterRecheckIn;
    }

    @Override
    public String getRewardRules7And30Days() {
        return mRewardRules.checkIn7And30Days;
    }

    private void checkInSuccess(CheckInResult checkInResult) {
        // Replacing mCheckIn means later needRecheckIn and getContinuousDaysAfterRecheckIn answers
        // come from the server's post-recheck-in state.
        this.mCheckIn = checkInResult.checkIn;
        mIView.recheckInSuccess();
        // As in AccountPresenter, each reward text is passed only when its flag is set and null
        // otherwise; mRewardRules is dereferenced here, so it must not be null.
        mIView.remindReward(checkInResult.reward7Days ? mRewardRules.checkIn7Days : null,
                checkInResult.reward30Days ? mRewardRules.checkIn30Days : null);
    }
}
