/*
 * Shows the user's account page: avatar, nickname, level, coin count and check-in state, plus rows
 * that open other screens. The fragment is the view half of an AccountContract pair. onCreateView
 * creates an AccountPresenter once and starts it, and the presenter pushes data back through the
 * IView methods such as setNickName, setCoins and updateBlurredImage. Every onStart refreshes
 * check-in state, user info and maintenance status. EventBus events, received from onCreate until
 * onDestroy, trigger further reloads. Scrolling fades the header and tints the page's own toolbar,
 * which stands in for the activity's hidden action bar.
 */
package com.sohu.auto.helpernew.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.OrderListActivity;
import com.sohu.auto.helper.widget.TickerTextView;
import com.sohu.auto.helpernew.activity.AppRecommendActivity;
import com.sohu.auto.helpernew.activity.CheckInInfoActivity;
import com.sohu.auto.helpernew.activity.ConversationDetailActivity;
import com.sohu.auto.helpernew.activity.EShopActivity;
import com.sohu.auto.helpernew.activity.MyCarsActivity;
import com.sohu.auto.helpernew.activity.MyFavoriteActivity;
import com.sohu.auto.helpernew.activity.NBindPhoneActivity;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.activity.SettingsActivity;
import com.sohu.auto.helpernew.activity.SimpleWebViewActivity;
import com.sohu.auto.helpernew.activity.UserInfoActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.contracts.AccountContract;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.RewardRulesImage;
import com.sohu.auto.helpernew.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helpernew.database.MaintenanceFavoriteDB;
import com.sohu.auto.helpernew.entity.account.RewardRules;
import com.sohu.auto.helpernew.event.SessionChangeEvent;
import com.sohu.auto.helpernew.event.UpdateAccountInfoEvent;
import com.sohu.auto.helpernew.experience.EXPChangeEvent;
import com.sohu.auto.helpernew.experience.ShowUpgradeDialogEvent;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.presenters.AccountPresenter;
import com.sohu.auto.helpernew.utils.CoinAnimationUtils;
import com.sohu.auto.helpernew.utils.ColorUtils;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.ImageRender;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.helpernew.utils.ToastUtil;
import com.sohu.auto.helpernew.widget.RewardRulesDialog;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的页面
 */

public class NAccountFragment extends BFragment implements AccountContract.IView {

    /**
     * Root view kept after the view is destroyed. onCreateView inflates it only while it is null,
     * so later creations reuse the same view tree instead of inflating again.
     */
    View vView;
    /**
     * Created in onCreateView unless setPresenter supplied one first. Every setter and click
     * handler calls into it, so it must exist before onStart.
     */
    private AccountContract.IPresenter mIPresenter;

    @BindView(R.id.iv_account_fragment_user_info_bg)
    ImageView ivUserInfoBackground;
    @BindView(R.id.civ_account_fragment_login)
    CircleImageView civLoginOrAvatar;
    @BindView(R.id.tv_account_fragment_nick)
    TextView tvLoginOrUserName;
    @BindView(R.id.iv_account_fragment_level)
    ImageView ivLevel;
    @BindView(R.id.rl_account_fragment_my_favor)
    RelativeLayout rlMyFavor;
    @BindView(R.id.v_account_fragment_divider_order_favor)
    View vDividerOrderAndFavor;
    @BindView(R.id.clickToReceiveGoldTextView)
    TextView tvCheckIn;
    @BindView(R.id.showGoldDescTextView)
    TextView tvFrontOfContinuousDay;
    @BindView(R.id.tv_sign_in_continuous_day)
    TextView tvContinuousDay;
    @BindView(R.id.tv_sign_in_day)
    TextView tvBehindOfContinuousDay;
    @BindView(R.id.tv_sign_in_check_reward)
    TextView tvCheckReward;
    @BindView(R.id.v_account_fragment_check_in)
    View vToCheckInReward;//点击查看签到奖励的view
    @BindView(R.id.ttv_account_fragment_gold_count)
    TickerTextView ttvCoinNum;
    @BindView(R.id.tv_account_fragment_gold_count_coins)
    TextView tvCoinNum;
    @BindView(R.id.tv_account_fragment_my_current_level)
    TextView tvLevel;
    @BindView(R.id.v_account_fragment_e_shop_tips)
    View vEShopTips;
    @BindView(R.id.v_account_fragment_my_level_tips)
    View vMyLevelTips;
    @BindView(R.id.rl_account_fragment_coin_animation)
    RelativeLayout rlAnimation;
    @BindView(R.id.tv_account_fragment_animation_add_num)
    TextView tvAnimationAddNum;
    @BindView(R.id.iv_account_fragment_animation_coin)
    ImageView ivAnimationCoin;

    @BindView(R.id.toolbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.svScrollView)
    ScrollView scrollView;

    /**
     * Both flags are loaded from shared preferences in onCreateView and decide whether the shop
     * and level tip views are shown. Opening the matching screen saves true, so the tip stays
     * hidden afterwards.
     */
    boolean isEShopChecked;  //商城按钮是否已经点击
    boolean isMyLevelChecked;//我的等级按钮是否已经点击

    /**
     * Replaced by each ButterKnife.bind in onCreateView and used once by onDestroyView.
     */
    private Unbinder mUnbinder;

    /**
     * Held in a final field so the same listener instance can be removed in onDestroyView; a fresh
     * lambda there would not match the registered one.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = () -> setActionbarVisible();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once registered, EventBus calls the onEvent overloads below by their name and parameter
        // type. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call. attachToRoot is false because the fragment
        // manager adds the returned view itself.
        if (vView == null)
            vView = inflater.inflate(R.layout.fragment_naccount, container, false);
        // Binding runs on every call, even with a reused view, because onDestroyView unbound the
        // previous binding and nulled all the fields.
        mUnbinder = ButterKnife.bind(this, vView);
        // The presenter gets this view plus the session and storage singletons, and it outlives
        // view recreation. start() below runs again each time the view is created.
        if (mIPresenter == null)
            mIPresenter = new AccountPresenter(this, Session.getInstance(mContext),
                    RewardRulesImage.getInstance(getContext()), MaintenanceFavoriteDB.getInstance(mContext), MaintenanceDealerFavoriteDB.getInstance(mContext));
        mIPresenter.start();
        mBActivity.getSupportActionBar().hide();

        scrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);

        // The reward text always opens the check-in info screen. The larger check-in area below
        // does so only when the presenter reports a check-in; otherwise a click on it does
        // nothing.
        tvCheckReward.setOnClickListener(view -> {
            mIPresenter.toCheckInInfoActivityWithAssets();
        });
        vToCheckInReward.setOnClickListener(v -> {
            if (mIPresenter.hasCheckedIn()) {
                mIPresenter.toCheckInInfoActivityWithAssets();
            }
        });
        // Both keys default to false, so on a fresh install both tip views show until the user
        // opens the shop or level screen.
        isEShopChecked = SharedPreferenceHelper.getInstance(mContext).getBoolean("psIsAccountFragment_4_5_0_EShopChecked", false);
        isMyLevelChecked = SharedPreferenceHelper.getInstance(mContext).getBoolean("psIsAccountFragment_4_5_0_MyLevelChecked", false);

        vEShopTips.setVisibility(isEShopChecked ? View.GONE : View.VISIBLE);
        vMyLevelTips.setVisibility(isMyLevelChecked ? View.GONE : View.VISIBLE);
        // A reused vView may still be attached to the container from the previous creation.
        // Detaching it prevents the exception Android throws when a view that already has a parent
        // is added again.
        ViewGroup parent = (ViewGroup) vView.getParent();
        if (parent != null)
            parent.removeView(vView);

        return vView;
    }

    /**
     * 滑动改变ToolBar的颜色
     */
    private void setActionbarVisible() {
        // The scroll listener can fire after unbind has nulled the fields, so scrollView being
        // null stops the update.
        if (scrollView == null)
            return;
        int y = scrollView.getScrollY();
        // The scroll offset is clamped to 200 px, so s runs from 0 to 1. For example, y = 50 gives
        // s = 0.25, which puts the avatar, nickname and level at 0.75 opacity.
        if (y >= 200)
            y = 200;
        float s = (float) y / 200.0f;

        civLoginOrAvatar.setAlpha(1.0f - s);
        tvLoginOrUserName.setAlpha(1.0f - s);
        ivLevel.setAlpha(1.0f - s);
        // Both colours share the same RGB and differ only in the alpha byte, 00 versus ff, so the
        // bar gains opacity without changing hue.
        rlActionbar.setBackgroundColor(ColorUtils.getCalculateColor(s,
                Color.parseColor("#00529ff2"), Color.parseColor("#ff529ff2")));
        // The title uses the same factor, going from transparent to white, so it appears as the
        // header content fades out.
        tvActionbarTitle.setTextColor(ColorUtils.getCalculateColor(s, Color.TRANSPARENT, Color.WHITE));
    }

    /** Shown again (the home hides and shows its tabs): the activity's bar, which the other tabs show, is hidden again. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mBActivity.getSupportActionBar().hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed before unbind, because unbind nulls scrollView and this call would then throw.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        // Clears the bound fields and listeners. vView itself is kept for the next onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void setPresenter(AccountContract.IPresenter presenter) {
        // Only stores the presenter. onCreateView creates its default presenter only when none was
        // set here first.
        mIPresenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start redraws the login-dependent widgets from the presenter's current state. It
        // then asks the presenter to reload user info and maintenance status for the current city
        // code.
        updateCheckInStatus();
        mIPresenter.updateUserInfo(Session.getInstance(mContext));
        mIPresenter.getMaintenanceStatus(CityLocationHelper.getInstance(mContext).getCityCode());
    }

    @Override
    public void setNickName(String name) {
        // An empty or null name falls back to the default nickname string.
        tvLoginOrUserName.setText(TextUtils.isEmpty(name) ? getText(R.string.individual_fragment_default_nickname) : name);
    }

    @Override
    public void setAvatar(String url) {
        // With a URL, Picasso loads the avatar, using the default image as placeholder and on
        // error. The presenter is also asked to blur the same image, and the result arrives
        // through updateBlurredImage. Without a URL, the avatar and header background both reset
        // to their defaults.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext)
                    .load(url)
                    .placeholder(com.sohu.auto.helper.R.drawable.ic_default_avatar)
                    .error(com.sohu.auto.helper.R.drawable.ic_default_avatar)
                    .into(civLoginOrAvatar);

            //背景模糊图
            ImageRender mImageRender = new ImageRender(mContext);
            mIPresenter.blurImage(Picasso.with(mContext), url, mImageRender);
        } else {
            civLoginOrAvatar.setImageResource(com.sohu.auto.helper.R.drawable.ic_default_avatar);
            ivUserInfoBackground.setImageResource(R.drawable.individual_bg_new);

        }
    }

    @Override
    public void updateBlurredImage(Bitmap bitmap) {
        // Null when the bitmap arrives after the view was unbound, in which case the bitmap is
        // dropped.
        if (ivUserInfoBackground != null) {
            ivUserInfoBackground.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setCheckInStatus(boolean checkInStatus) {
        // The check-in prompt and the reward link are mutually exclusive: true shows the link,
        // false shows the prompt.
        tvCheckIn.setVisibility(checkInStatus ? View.GONE : View.VISIBLE);
        tvCheckReward.setVisibility(checkInStatus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLevelName(String level) {
        tvLevel.setText(level);
        // Three level names map to icons 4, 3 and 2, and any other text falls back to icon 1.
        // equals is called on the literal, so a null level also falls back without throwing.
        if ("\u94bb\u77f3\u4f1a\u5458".equals(level))
            ivLevel.setImageResource(R.drawable.ic_level_4);
        else if ("\u767d\u91d1\u4f1a\u5458".equals(level))
            ivLevel.setImageResource(R.drawable.ic_level_3);
        else if ("\u9ec4\u91d1\u4f1a\u5458".equals(level))
            ivLevel.setImageResource(R.drawable.ic_level_2);
        else
            ivLevel.setImageResource(R.drawable.ic_level_1);
    }

    @Override
    public void setCoins(int coins) {
        // Sets the shown count directly, while addCoins is the animated path.
        ttvCoinNum.setBaseNum(coins);
    }

    @Override
    public void addCoins(final int coins) {
        // The animation helper receives the floating coin, the added-amount text, the counter, the
        // check-in prompt and the overlay layout, together with the amount.
        CoinAnimationUtils.showImageAnimation(ivAnimationCoin, tvAnimationAddNum, ttvCoinNum, tvCheckIn,
                rlAnimation, coins);
    }

    @Override
    public void setContinuousDay(int continuousDay) {
        // Concatenating with an empty string turns the int into text; setText(int) would treat the
        // number as a resource id instead.
        tvContinuousDay.setText(continuousDay + "");
    }

    @Override
    public void updateCheckInStatus() {
        // Logged out hides coins, level and the streak texts and shows the check-in prompt. Logged
        // in without a check-in shows coins and level alongside the prompt. Logged in and checked
        // in swaps the prompt for the reward link and shows the streak count.
        boolean isLogin = mIPresenter.isLogin();
        boolean isCheckIn = mIPresenter.hasCheckedIn();
        tvFrontOfContinuousDay.setText(isLogin && isCheckIn ? "已连续签到" : "签到领金币");
        tvBehindOfContinuousDay.setVisibility(isLogin && isCheckIn ? View.VISIBLE : View.GONE);
        tvContinuousDay.setVisibility(isLogin && isCheckIn ? View.VISIBLE : View.GONE);
        tvCoinNum.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        ttvCoinNum.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tvLevel.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        ivLevel.setVisibility(isLogin ? View.VISIBLE : View.GONE);//最下面的等级

        DebugLog.d("updateCheckInStatus", isLogin + ":" + mIPresenter.hasCheckedIn());

        tvCheckIn.setVisibility(isLogin && mIPresenter.hasCheckedIn() ? View.GONE : View.VISIBLE);//点击领取金币
        tvCheckReward.setVisibility(isLogin && mIPresenter.hasCheckedIn() ? View.VISIBLE : View.GONE);

        // The logged-out state also resets the nickname, avatar and header background, overwriting
        // whatever the last user's data had set.
        if (!isLogin)//未登录时需要修改的参数值
        {
            tvLoginOrUserName.setText("登录");
            civLoginOrAvatar.setImageResource(com.sohu.auto.helper.R.drawable.ic_default_avatar);
            ivUserInfoBackground.setImageResource(R.drawable.individual_bg_new);

        }
    }

    @Override
    public void toCheckInInfoActivity(Bundle bundle) {
        Intent it = new Intent(mContext, CheckInInfoActivity.class);
        // The caller's extras are copied first and the destination key is set after, so any
        // check_in_info_to already in the bundle is overwritten.
        it.putExtras(bundle);
        it.putExtra("check_in_info_to", "check_in");
        startActivity(it);
    }

    @Override
    public void remindReward(String reward7Days, String reward30Days) {
        // Both null means there is no reward to show, so the experience change is posted at once.
        // Otherwise both rewards use the presenter's combined rules and a single reward is passed
        // as text. In that case the event is posted only when the dialog is dismissed.
        if (reward7Days == null && reward30Days == null) {
            EventBus.getDefault().post(new EXPChangeEvent());
        } else {
            RewardRulesDialog dialog;

            if (reward7Days != null && reward30Days != null) {
                dialog = new RewardRulesDialog(getContext(), null, mIPresenter.getRewardRules7And30Days(), null);
            } else if (reward7Days != null) {
                // Analytics events are logged only for the single-reward cases.
                MobclickAgent.onEvent(mContext, "WZ_Mine_SevenDaysAward");
                dialog = new RewardRulesDialog(getContext(), reward7Days, null, null);
            } else {
                MobclickAgent.onEvent(mContext, "WZ_Mine_ThirtyDaysAward");
                dialog = new RewardRulesDialog(getContext(), reward30Days, null, null);
            }
            dialog.setOnDismissListener(dialog1 -> {
                //奖励弹框消失后通知经验值变化
                EventBus.getDefault().post(new EXPChangeEvent());
            });
            dialog.show();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Every error gets the same check-in failure toast, whatever the throwable is.
        ToastUtil.shortShow(getContext(), getString(R.string.toast_check_in_failed));
    }

    @Override
    public void setMyFavorVisible(boolean visible) {
        // The divider is toggled together with the favourites row, so no separator is left behind
        // when the row is hidden.
        rlMyFavor.setVisibility(visible ? View.VISIBLE : View.GONE);
        vDividerOrderAndFavor.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击领取金币，只作签到
     */
    @OnClick(R.id.clickToReceiveGoldTextView)
    public void toCheckIn() {
        // A logged-out user goes to login, and a logged-in user without a bound phone goes to
        // phone binding. Only a logged-in user with a bound phone triggers the presenter's
        // check-in.
        if (mIPresenter.isLogin()) {
            if (mIPresenter.isBindPhone()) {
                MobclickAgent.onEvent(mContext, "WZ_Mine_Sign");//友盟点击事件
                mIPresenter.checkIn();
            } else {
                Intent it = new Intent(mContext, NBindPhoneActivity.class);
                startActivity(it);
            }
        } else {
            Intent it = new Intent(mContext, NLoginActivity.class);
            startActivity(it);
        }
    }

    /**
     * Tapping the avatar opens user info when logged in and the login screen otherwise. Only the
     * user-info case logs an analytics event.
     */
    @OnClick(R.id.civ_account_fragment_login)
    public void toUserInfoOrLogin() {
        Intent it;
        if (mIPresenter.isLogin()) {
            MobclickAgent.onEvent(mContext, "WZ_Mine_EditMyInfo");//友盟点击编辑用户信息
            it = new Intent(mContext, UserInfoActivity.class);
        } else {
            it = new Intent(mContext, NLoginActivity.class);
        }
        startActivity(it);
    }

    @OnClick({R.id.rl_account_fragment_my_order, R.id.rl_account_fragment_my_level, R.id.rl_account_fragment_agent_service})
    public void toNextActivityAfterLogin(View view) {
        // All three rows require login. A logged-out user goes to the login screen and nothing
        // else runs.
        if (!mIPresenter.isLogin()) {
            Intent itLogin = new Intent(mContext, NLoginActivity.class);
            startActivity(itLogin);
            return;
        }
        switch (view.getId()) {
            case R.id.rl_account_fragment_my_order:
                startActivity(new Intent(mContext, OrderListActivity.class));
                return;
            case R.id.rl_account_fragment_my_level:
                // Opening the level screen hides its tip now and saves the flag, so the next
                // onCreateView keeps the tip hidden.
                vMyLevelTips.setVisibility(View.GONE);
                SharedPreferenceHelper.getInstance(mContext).save("psIsAccountFragment_4_5_0_MyLevelChecked", true);
                Intent it = new Intent(mContext, CheckInInfoActivity.class);
                // This extra value sets this entry apart from toCheckInInfoActivity, which opens
                // the same screen with check_in.
                it.putExtra("check_in_info_to", "level");
                startActivity(it);
                return;
            case R.id.rl_account_fragment_agent_service:
                Intent itSimpleWebView = new Intent(mContext, SimpleWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "\u8fdd\u7ae0\u670d\u52a1\u5546");
                bundle.putString("url", mIPresenter.getAgentUrl());
                // The title and the presenter-supplied URL travel inside a nested bundle under the
                // key bundle, not as top-level extras.
                itSimpleWebView.putExtra("bundle", bundle);
                startActivity(itSimpleWebView);
                return;
            default:
                return;
        }
    }

    /**
     * 去PS商城
     */
    @OnClick(R.id.rl_account_fragment_e_shop)
    public void toEShop() {
       // Only asks the presenter for the shop URL. The screen opens later, when toEShopActivity is
       // called with the link.
       mIPresenter.getEShopUrl();
    }

/**
 * 去PS商城
 * @param linkUrl */

 @Override
 public void toEShopActivity(String linkUrl){
     MobclickAgent.onEvent(mContext, "WZ_Mine_LoyaltyRewards");//友盟点击积分商城
     // The tip is hidden and its flag saved only when the shop actually opens, not when the row is
     // tapped.
     vEShopTips.setVisibility(View.GONE);
     SharedPreferenceHelper.getInstance(mContext).save("psIsAccountFragment_4_5_0_EShopChecked", true);
     Intent intent = new Intent();
     intent.setClass(mBActivity, EShopActivity.class);
     // Colours are passed as strings, and the nav colour matches the toolbar's opaque colour in
     // setActionbarVisible.
     intent.putExtra("navColor", "#529ff2");
     intent.putExtra("titleColor", "#ffffff");
     intent.putExtra("url", linkUrl);
     startActivity(intent);
 }
    @OnClick({R.id.rl_account_fragment_my_car, R.id.iv_account_fragment_setting,
            R.id.rl_account_fragment_my_favor, R.id.rl_account_fragment_app_intro,
            R.id.rl_account_fragment_feedback})
    public void toNextActivity(View
    view){
        // These destinations need no login. The clicked view's id picks the screen, and any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.rl_account_fragment_my_car:
                startActivity(new Intent(mContext, MyCarsActivity.class));
                return;
            case R.id.iv_account_fragment_setting:
                startActivity(new Intent(mContext, SettingsActivity.class));
                return;
            case R.id.rl_account_fragment_my_favor:
                startActivity(new Intent(mContext, MyFavoriteActivity.class));
                return;
            case R.id.rl_account_fragment_app_intro:
                MobclickAgent.onEvent(mContext, "WZ_Mine_RecommendApp");
                startActivity(new Intent(mContext, AppRecommendActivity.class));
                return;
            case R.id.rl_account_fragment_feedback:
                startActivity(new Intent(mContext, ConversationDetailActivity.class));
                return;
            default:
                return;
        }
    }

    /**
     * 根据事件类型重新加载签到信息和金币，或保养状态
     *
     * @param event
     */
    public void onEvent(UpdateAccountInfoEvent event) {
        DebugLog.d("UpdateAccountInfoEvent", event);
        // Event types other than the two handled ones are ignored.
        switch (event.type) {
            case UpdateAccountInfoEvent.EVENT_UPDATE_CHECK_IN:
                mIPresenter.loadCheckInInfo();
                mIPresenter.loadAssets();
                break;
            case UpdateAccountInfoEvent.EVENT_UPDATE_MAINTENANCE_STATUS:
                // Uses the same city-code source as onStart.
                mIPresenter.getMaintenanceStatus(CityLocationHelper.getInstance(getContext()).getCityCode());
                break;
        }
    }

    /**
     * 切换账号后刷新用户信息、签到信息和金币
     *
     * @param event
     */
    public void onEvent(SessionChangeEvent event) {
        // After a session change, user info is rebuilt from the current session before check-in
        // info and assets reload.
        mIPresenter.updateUserInfo(Session.getInstance(mContext));
        mIPresenter.loadCheckInInfo();
        mIPresenter.loadAssets();
    }

    /**
     * 展示升级奖励
     *
     * @param showUpgradeDialogEvent
     */
    public void onEvent(ShowUpgradeDialogEvent showUpgradeDialogEvent) {
        RewardRules rewardRules = RewardRulesImage.getInstance(getActivity()).getRewardRules();
        // The event's level is used directly as an index into levelUp of the cached reward rules,
        // and only the last dialog argument is filled.
        RewardRulesDialog rewardRulesDialog = new RewardRulesDialog(getActivity(), null, null, rewardRules.levelUp[showUpgradeDialogEvent.level]);
        rewardRulesDialog.show();
    }
}
