/*
 * Drives the account page view. start pushes the cached session user to the view, then asks for
 * the center configuration and, when an auth token exists, the asset totals; each repository
 * callback passes its result straight to the view. Navigation actions either go straight to the
 * view or first run checkLogin, which sends the view to login when the session is logged out.
 * While registered on the default EventBus, a logout clears the check-in and asset display, posts
 * a message-clear event and restarts, and a login simply restarts. Without register, neither
 * session event reaches this presenter.
 */
package com.sohu.auto.me.presenter;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.ClearSessionEvent;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.me.contract.AccountContract;
import com.sohu.auto.me.entity.Assets;
import com.sohu.auto.helpernew.entity.account.CheckIn;
import com.sohu.auto.helpernew.entity.account.CheckInResult;
import com.sohu.auto.me.entity.MyCenterConfig;
import com.sohu.auto.me.event.ClearMessageNotificationEvent;
import com.sohu.auto.me.repositiory.AccountRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountPresenter implements AccountContract.IAccountPresenter {
    AccountContract.IAccountView mIView;
    AccountRepository accountRepository;
    /**
     * Built once when the class loads, from the debug config endpoint plus a fixed path.
     * toGoldCoinShop hands it to the view.
     */
    private static final String COIN_SHOP_URL = DebugConfig.INDEX_AD_ENDPOINT + "duiba/redirect";

    public AccountPresenter(AccountContract.IAccountView mIView, AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
        this.mIView = mIView;
        // Both fields are assigned before the view receives this presenter, so a view that calls
        // back from setPresenter already sees them.
        mIView.setPresenter(this);
    }

    @Override
    public void start() {
        // updateUserInfo runs at once from Session. The two requests after it are asynchronous, so
        // their results can reach the view in either order.
        updateUserInfo();
        getMyCenterConfig();
        loadAssets();
    }

    private void getMyCenterConfig() {
        // On failure the view is not called and keeps whatever configuration it last showed.
        accountRepository.getMyCenterConfig(new AccountRepository.GetMyCenterConfigCallback() {
            @Override
            public void onSuccess(MyCenterConfig myCenterConfig) {
                mIView.getConfigSuccess(myCenterConfig);
            }

            @Override
            public void onFail(NetError error) {
            }
        });
    }

    @Override
    public void loadCheckInfo() {
        // With no auth token the request is skipped and the view is left alone, so a logged-out
        // user sees no check-in status.
        if (Session.getInstance().getAuthToken() == null) {
            return;
        }

        accountRepository.getCheckInfo(new AccountRepository.GetCheckInfoCallback() {
            @Override
            public void getCheckInfoSuccess(CheckIn checkIn) {
                mIView.updateCheckInStatus(checkIn);
            }

            @Override
            public void getCheckInfoFail(Throwable error) {
                mIView.onError(error);
            }
        });
    }

    @Override
    public void loadAssets() {
        // Same token guard as loadCheckInfo. start, a successful check-in and onResume all call
        // this, and each call with no token does nothing.
        if (Session.getInstance().getAuthToken() == null) {
            return;
        }

        accountRepository.getAssets(new AccountRepository.GetAssetsCallback() {
            @Override
            public void getAssetsSuccess(Assets assets) {
                mIView.updateAssetsInfo(assets);
            }

            @Override
            public void getAssetsFail(Throwable error) {
                mIView.onError(error);
            }
        });
    }

    @Override
    public void updateUserInfo() {
        // A null user gets the default avatar. The login state is still set separately from
        // isLogin.
        if (Session.getInstance().getUser() != null) {
            mIView.setUserInfo(Session.getInstance().getUser());
        } else {
            mIView.setDefaultAvatar();
        }

        mIView.setLoginState(Session.getInstance().isLogin());
    }

    @Override
    public void checkIn() {
        // When logged out, checkLogin has already sent the view to login, so nothing more happens
        // here.
        if (!checkLogin()) {
            return;
        }

        accountRepository.checkIn(new AccountRepository.CheckInCallback() {
            @Override
            public void checkInSuccess(CheckInResult result) {
                // The qualified call is needed because the anonymous callback declares its own
                // checkInSuccess. An unqualified call would call itself.
                AccountPresenter.this.checkInSuccess(result);
                // Assets are reloaded after the coins are added, so the totals match the server
                // after check-in.
                loadAssets();
            }

            @Override
            public void checkInFail(Throwable error) {
                mIView.onError(error);
            }
        });
    }

    private void checkInSuccess(CheckInResult result) {
        // The coin gain from the result is shown first, then the check-in status from the same
        // result.
        mIView.addCoins(result.checkIn.growth.coinsGrowth);
        mIView.updateCheckInStatus(result.checkIn);
    }

    @Override
    public void toMessages() {
        if (checkLogin()) {
            mIView.toMessages();
        }
    }

    @Override
    public void toMission() {
        mIView.toMission();
    }

    @Override
    public void toInvite() {
        mIView.toInvite();
    }

    @Override
    public void toGoldCoinShop() {
        mIView.toGoldCoinShop(COIN_SHOP_URL);
    }

    @Override
    public void toCollection() {
        if (!checkLogin()) {
            return;
        }

        mIView.toCollection();
    }

    @Override
    public void toWatch() {
        if (!checkLogin()) {
            return;
        }

        mIView.toWatch();
    }

    @Override
    public void toCertificate() {
        if (checkLogin()) {
            // This screen opens through the router path, not through a view method.
            RouterManager.getInstance().startActivity("/violation/myCarsActivity");
        }
    }

    /**
     * Returns false and opens login as a side effect. Callers only need to stop when it returns
     * false.
     */
    private boolean checkLogin() {
        if (!Session.getInstance().isLogin()) {
            mIView.toLogin();
            return false;
        }

        return true;
    }

    @Override
    public void toUserDetail() {
        if (checkLogin()) {
            mIView.toUserDetails();
        }
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Runs only when logged in: it refreshes the user info, checks for new messages and
        // reloads assets. A new-message failure is ignored.
        if (Session.getInstance().isLogin()) {
            mIView.setUserInfo(Session.getInstance().getUser());
            accountRepository.getNewMessagesCount(new AccountRepository.GetNewMessagesCallback() {
                @Override
                public void onSuccess(boolean hasNewMessages) {
                    mIView.hasNewMessages();
                }

                @Override
                public void onFail(NetError error) {
                }
            });
            loadAssets();
        }
    }

    /**
     * MAIN delivery runs this on the main thread, so the view calls are allowed whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(ClearSessionEvent clearSessionEvent) {
        // Passing null clears the shown check-in and assets before start runs again; start's token
        // checks then decide what reloads.
        mIView.updateCheckInStatus(null);
        mIView.updateAssetsInfo(null);
        // Lets any subscriber of this event drop message notifications after logout.
        EventBus.getDefault().post(new ClearMessageNotificationEvent());
        start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UpdateSessionEvent event) {
        start();
    }
}
