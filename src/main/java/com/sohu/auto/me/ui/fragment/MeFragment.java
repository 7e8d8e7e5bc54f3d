/*
 * Shows the account center: avatar and name, mission, coin shop and garage rows, an operation list
 * and a promotion banner. The constructor creates an AccountPresenter, which calls setPresenter;
 * onInitView then binds views and listeners and calls start and register on it. The presenter
 * fills the screen through the view callbacks such as setLoginState, setUserInfo,
 * updateAssetsInfo, hasNewMessages and getConfigSuccess. Notification dots on operation rows are
 * keyed by tag strings and also change on EventBus events, registered in onCreate. onDestroy
 * undoes both registrations.
 */
package com.sohu.auto.me.ui.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.event.UpdateNewEvent;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.widget.dialog.BaseMaterialDesignDialog;
import com.sohu.auto.base.widget.loopviewpager.LoopViewPager;
import com.sohu.auto.me.R;
import com.sohu.auto.me.contract.AccountContract;
import com.sohu.auto.me.entity.Assets;
import com.sohu.auto.helpernew.entity.account.CheckIn;
import com.sohu.auto.me.entity.MyCenterConfig;
import com.sohu.auto.me.event.ClearMessageNotificationEvent;
import com.sohu.auto.me.presenter.AccountPresenter;
import com.sohu.auto.me.repositiory.AccountRepository;
import com.sohu.auto.me.ui.adapter.OperationAdapter;
import com.sohu.auto.me.ui.adapter.PromotionBannerAdapter;
import com.sohu.auto.me.ui.widget.PromotionBannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements AccountContract.IAccountView {
    private ImageView cvPicture;
    private TextView tvLogin;
    private TextView tvName;
    private RelativeLayout rlMission;
    private RelativeLayout rlCoinShop;
    private RelativeLayout rlGarage;
    private RecyclerView rvOperation;
    private PromotionBannerView mBanner;

    /**
     * Coin count from the last assets update; it is 0 while logged out and is compared against 100
     * in showCoinChangeDialog.
     */
    private int mCoinNum;
    private PromotionBannerAdapter mPromotionAdapter;
    private OperationAdapter mOperationAdapter;

    private AccountContract.IAccountPresenter mIPresenter;

    public MeFragment() {
        // the presenter attaches itself to this view through setPresenter
        new AccountPresenter(this, new AccountRepository(getHoldingActivity()));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_account;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // for onClearMess and onUpdateHasNew below
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInitView() {
        initView();
        initListener();
        mIPresenter.start();
        mIPresenter.register();
    }


    private void initView() {
        cvPicture = (ImageView) findViewById(R.id.cv_account_picture);
        tvLogin = (TextView) findViewById(R.id.tv_login_button);
        tvName = (TextView) findViewById(R.id.account_nickname);
        rlMission = (RelativeLayout) findViewById(R.id.rl_account_mission);
        rlCoinShop = (RelativeLayout) findViewById(R.id.rl_account_coin_shop);
        rlGarage = (RelativeLayout) findViewById(R.id.rl_account_garage);
        rvOperation = (RecyclerView) findViewById(R.id.rv_operation);
        rvOperation.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        mOperationAdapter = new OperationAdapter(getHoldingActivity(), mUMengMap);
        rvOperation.setAdapter(mOperationAdapter);
        // Rows are told apart by their view tag string; a null or unknown tag does nothing.
        // Message, focus and collection go through the presenter, while wallet, order and setting
        // are handled in this class.
        mOperationAdapter.setOnItemClickListener((itemView, position) -> {
            String tag = (String) itemView.getTag();
            if (tag != null) {
                switch (tag) {
                    case "tag_wallet":
                        toWallet(0);
                        break;
                    case "tag_order":
                        toMyOrder();
                        break;
                    case "tag_message":
                        mIPresenter.toMessages();
                        break;
                    case "tag_focus":
                        mIPresenter.toWatch();
                        break;
                    case "tag_collection":
                        mIPresenter.toCollection();
                        break;
                    case "tag_setting":
                        toSetting();
                        break;
                }
            }
        });
        mBanner = (PromotionBannerView) findViewById(R.id.pbv_banner);
        // The adapter is only handed to the banner in getConfigSuccess, once config arrives.
        mPromotionAdapter = new PromotionBannerAdapter(getHoldingActivity());
    }

    private void initListener() {

        // Each row click below first records a Me_click analytics event with its type, then hands
        // off to the presenter.
        cvPicture.setOnClickListener(view -> {
            umengStat("Head_portrait");
            mIPresenter.toUserDetail();
        });

        tvLogin.setOnClickListener(view -> toLogin());

        rlMission.setOnClickListener(view -> {
            umengStat("mission");
            mIPresenter.toMission();
        });
        rlCoinShop.setOnClickListener(view -> {
            umengStat("Store");
            mIPresenter.toGoldCoinShop();
        });

        rlGarage.setOnClickListener(view -> {
            umengStat("MyCar");
            mIPresenter.toCertificate();
        });

    }

    private void toSetting() {
        umengStat("System");
        RouterManager.getInstance().startActivity("/me/settingActivity");
    }

    /**
     * Logged in, opens the wallet with type as a string parameter. Logged out, opens login unless
     * SecureUtils.isBlackIndustry() is true, in which case nothing happens.
     */
    private void toWallet(int type) {
        if (Session.getInstance().isLogin()) {
            RouterManager.getInstance().createUri("/me/walletActivity")
                    .addParams("type", String.valueOf(type))
                    .buildByUri();
        } else {
            if (!SecureUtils.isBlackIndustry()) {
                RouterManager.getInstance().startActivity("/account/login");
            }
        }
    }

    private void toMyOrder() {
        if (Session.getInstance().isLogin()) {
            // The analytics event is recorded only on the logged-in path.
            umengStat("orders");
            RouterManager.getInstance().startActivity("/me/myOrder");
        } else {
            if (!SecureUtils.isBlackIndustry()) {
                RouterManager.getInstance().startActivity("/account/login");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings dot is read again from stored preferences on every resume, so a change made
        // while away shows up on return.
        mOperationAdapter.updateNotification("tag_setting", SharedPreferencesUtils.getUpdateNotificationNew(getHoldingActivity()));
        mIPresenter.onResume();
        // 0 starts the banner loop
        mBanner.setLoopViewPagerLifeCycle(LoopViewPager.LIFE_CYCLE_RESUME);
        showDialogIfNeed();
    }

    private void showDialogIfNeed() {
        // Asks the interstitial manager for the ad keyed "my" each time the page resumes.
        InterstitialManager.getInstance().showAd(getHoldingActivity(), "my");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 1 stops the banner loop
        mBanner.setLoopViewPagerLifeCycle(1);
    }

    /**
     * Whether the current user has been handled for the coin dialog; set true after
     * showCoinChangeDialog runs logged in, and reset by setLoginState on logout.
     */
    private boolean isCoinDialogShowed = false;

    /**
     * Shows the dialog only when logged in, with more than 100 coins, and with the user's said not
     * yet in the stored set. The said is stored even when the dialog is not shown: with 80 coins
     * it is stored, so a later rise to 150 shows nothing.
     */
    private void showCoinChangeDialog() {
        if (Session.getInstance().isLogin()) {
            if (mCoinNum > 100 && !isShowedCoinDialog()) {
                getCoinChangeDialog().show();
            }
            isCoinDialogShowed = true;
            SharedPreferencesUtils.setLoggedUserInThisDevice(getHoldingActivity(), String.valueOf(Session
                    .getInstance().getSaid()));
        }
    }

    private boolean isShowedCoinDialog() {
        Set<String> loggedUsers = SharedPreferencesUtils.getLoggedUserInThisDevice(getHoldingActivity());
        // Also refreshes isCoinDialogShowed as a side effect of the check.
        isCoinDialogShowed = loggedUsers.contains(String.valueOf(Session.getInstance().getSaid()));
        return isCoinDialogShowed;
    }

    private Dialog getCoinChangeDialog() {
        BaseMaterialDesignDialog dialog = new BaseMaterialDesignDialog(getHoldingActivity());
        // The dialog has only an OK button, which dismisses it.
        return dialog.withContentView(getLayoutInflater().inflate(R.layout.dialog_coin_change_description, null)).hideCancelButton().onOkClick(v -> dialog.dismiss());
    }

    @Override
    public void setDefaultAvatar() {
        cvPicture.setImageResource(R.mipmap.icon_avatar_un_login);
    }


    @Override
    public void setLoginState(boolean isLogin) {
        tvLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        tvName.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // Logging out resets the coin-dialog flag; logging in keeps its value.
        isCoinDialogShowed = isLogin ? isCoinDialogShowed : false;

        if (!isLogin) {
            // Guarded because the adapter exists only after initView.
            if (mOperationAdapter != null) {
                mOperationAdapter.hideAllNotification();
            }
        }
    }

    @Override
    public void setUserInfo(User user) {
        // A remote avatar loads as a circle with the logged-out icon as placeholder; with no URL
        // the logged-in default icon is used. user must not be null.
        if (!TextUtils.isEmpty(user.figureUrl)) {
            ImageLoadUtils.loadCircle(getHoldingActivity(), R.mipmap.icon_avatar_un_login, user.figureUrl,
                    cvPicture);
        } else {
            cvPicture.setImageResource(R.mipmap.icon_avatar_login);
        }
        tvLogin.setVisibility(View.GONE);
        // Falls back to the mobile number when the nickname is empty.
        tvName.setText(!TextUtils.isEmpty(user.nickName) ? user.nickName : user.mobile);

    }

    @Override
    public void updateCheckInStatus(CheckIn checkIn) {
    }

    @Override
    public void addCoins(int addCount) {
    }

    @Override
    public void updateAssetsInfo(Assets assets) {
        // Logged in with null assets returns without changing anything; logged out, coins become 0
        // and the wallet row is blanked even when assets is null.
        if (Session.getInstance().isLogin()) {
            if (assets == null) {
                return;
            }
            mCoinNum = assets.coin;
            if (mOperationAdapter != null) {
                // Money is passed through parseNumberRoundDown with 2, and coins as a plain
                // string.
                mOperationAdapter.updateCoin("tag_wallet", CommonUtils.parseNumberRoundDown(assets.money, 2),
                        String.valueOf(assets.coin), true);
            }
        } else {
            mCoinNum = 0;
            if (mOperationAdapter != null) {
                mOperationAdapter.updateCoin("tag_wallet", "", "", false);
            }
        }
        // Whenever assets are present, the session coin count is updated, even on the logged-out
        // path.
        if (assets != null) {
            Session.getInstance().setAssetsCoin(assets.coin);
        }
    }

    @Override
    public void toWatch() {
        umengStat("Subscribe");
        RouterManager.getInstance().startActivity("/me/accountWatchActivity");
    }

    @Override
    public void toMessages() {
        umengStat("Notes");
        RouterManager.getInstance().startActivity("/me/MessageNotificationActivity");

    }

    @Override
    public void toMission() {
        RouterManager.getInstance().startActivity("/my/mission");
    }

    @Override
    public void toInvite() {
        umengStat("Invite");
        RouterManager.getInstance().startActivity("/my/invite");
    }

    @Override
    public void hasNewMessages() {
        if (mOperationAdapter != null) {
            mOperationAdapter.updateNotification("tag_message", true);
        }
    }

    @Override
    public void toCollection() {
        umengStat("Collection");
        RouterManager.getInstance().startActivity("/me/accountCollectionActivity");
    }

    @Override
    public void toLogin() {
        if (!SecureUtils.isBlackIndustry()) {
            RouterManager.getInstance().startActivity("/account/login");
        }
    }

    @Override
    public void toUserDetails() {
        // Opens the author page only for a session with an mBlog author and a user; otherwise
        // nothing happens.
        if (Session.getInstance().hasMBlogAuthor() && Session.getInstance().getUser() != null) {
            RouterManager.getInstance().createUri("/news/mBlogAuthor")
                    .addParams("authorId", "" + Session.getInstance().getUser().mediaId)
                    .buildByUri();
        }
    }

    @Override
    public void getConfigSuccess(MyCenterConfig config) {
        // A null config leaves the banner without an adapter.
        if (config != null) {
            mBanner.setAdapter(mPromotionAdapter, config.banners);
        }
    }

    @Override
    public void onError(Throwable e) {

    }


    @Override
    public void toGoldCoinShop(String url) {
        // The url argument is not used; the coin market route is always opened.
        RouterManager.getInstance().startActivity("/my/coinMarket");
    }


    @Override
    public void setPresenter(AccountContract.IAccountPresenter presenter) {
        mIPresenter = presenter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onInitView and with the EventBus registration in onCreate.
        mIPresenter.unRegister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void umengStat(String value) {
        // The map is also the one handed to OperationAdapter in initView; it is cleared first so
        // each event carries only the Type key.
        mUMengMap.clear();
        mUMengMap.put("Type", value);
        MobclickAgent.onEvent(getContext().getApplicationContext(), "Me_click", mUMengMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearMess(ClearMessageNotificationEvent event) {
        if (mOperationAdapter != null) {
            mOperationAdapter.updateNotification("tag_message", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHasNew(UpdateNewEvent event) {
        if (mOperationAdapter != null) {
            mOperationAdapter.updateNotification("tag_setting", event.hasNew);
        }
    }


}
