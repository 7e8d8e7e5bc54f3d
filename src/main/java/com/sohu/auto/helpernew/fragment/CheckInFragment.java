/*
 * Shows the check-in web page in a web view fragment and ties it to a CheckInPresenter for the
 * make-up check-in flow and the reward dialogs. newInstance packs url, title and a right-text flag
 * into arguments; onCreate reads them, keeps the hosting activity's intent extras for the
 * presenter and registers on the default EventBus, which onDestroy undoes. initView builds the
 * presenter, sets up the action bar and opens each link the page overrides as a new nested
 * CheckInFragment. Tapping the right text asks the presenter for make-up info, the presenter
 * answers through showRecheckInCost, and confirming calls recheckIn, whose success reloads the
 * page and posts an account update event.
 */
package com.sohu.auto.helpernew.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.BasePresenter;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.contracts.CheckInContracts;
import com.sohu.auto.helpernew.data.RewardRulesImage;
import com.sohu.auto.helpernew.entity.account.RewardRules;
import com.sohu.auto.helpernew.event.UpdateAccountInfoEvent;
import com.sohu.auto.helpernew.experience.EXPChangeEvent;
import com.sohu.auto.helpernew.experience.ShowUpgradeDialogEvent;
import com.sohu.auto.helpernew.presenters.CheckInPresenter;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helpernew.utils.ToastUtil;
import com.sohu.auto.helpernew.webview.BaseWebViewFragment;
import com.sohu.auto.helpernew.widget.BaseSimpleDialog;
import com.sohu.auto.helpernew.widget.RewardRulesDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class CheckInFragment extends BaseWebViewFragment implements
        CheckInContracts.IView {
    public static final String ARGUMENTS_URL = "url";
    public static final String ARGUMENTS_TITLE = "title";
    public static final String ARGUMENTS_HAS_RIGHT_TEXT = "hasRightText";

    private CheckInContracts.IPresenter mIPresenter;

    public String mTitle;
    public String mUrl;
    public boolean hasRightText;
    /**
     * Extras of the hosting activity's intent, passed unchanged to the presenter; null when that
     * intent carries no extras.
     */
    private Bundle mCheckInBundle;

    public static CheckInFragment newInstance(String url, String title,
                                              boolean hasRightText) {
        CheckInFragment checkInFragment = new CheckInFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENTS_URL, url);
        arguments.putString(ARGUMENTS_TITLE, title);
        arguments.putBoolean(ARGUMENTS_HAS_RIGHT_TEXT, hasRightText);
        checkInFragment.setArguments(arguments);
        return checkInFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments().getString(ARGUMENTS_TITLE);
        mUrl = getArguments().getString(ARGUMENTS_URL);
        hasRightText = getArguments().getBoolean(ARGUMENTS_HAS_RIGHT_TEXT);
        mCheckInBundle = getHoldingActivity().getIntent().getExtras();

        // Registered for the fragment's whole life, from onCreate to onDestroy, so onEvent below
        // receives ShowUpgradeDialogEvent posts.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Built from the activity extras, the cached reward rules and this view; setPresenter can
        // later replace it.
        mIPresenter = new CheckInPresenter(mCheckInBundle,
                RewardRulesImage.getInstance(mActivity).getRewardRules(), this);

        setActionbarCloseVisible(false);
        // The make-up text shows only when hasRightText is set; nested pages opened below always
        // pass false.
        setActionbarRightTextVisible(hasRightText);
        setActionbarRightText("补签");
        setTitle(mTitle);

        // The auth header is added before loadUrl so the first page request already carries the
        // token; only a page of the server gets it.
        if (DebugConfig.isServerUrl(NetworkUtil.serverUrl(mUrl))) {
            addHeader("X-SA-AUTH", Session.getInstance(getContext())
                    .getHelperToken().getAuthToken());
        }

        // Each URL the page navigates to opens a new CheckInFragment titled as account details,
        // without right text, stacked by addFragment instead of loading in this web view.
        setOverrideUrlLoadingListener(url -> {
            MobclickAgent.onEvent(mActivity,"WZ_Mine_Sign_AssetDetails");
            addFragment(CheckInFragment.newInstance(url, "账户明细", false));
        });

        // Loaded last so the header and the override listener are already in place for the first
        // page.
        loadUrl(mUrl);

    }

    @Override
    protected void onRightTextClick(View view) {
        MobclickAgent.onEvent(mActivity,"WZ_Mine_Sign_ReSign");
        // The presenter's answer arrives through showRecheckInCost.
        mIPresenter.getRecheckInInfo();
    }

    @Override
    protected void goBack() {
        // Back removes this fragment instead of stepping back through web history.
        removeFragment();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mIPresenter = (CheckInContracts.IPresenter) presenter;
    }

    @Override
    public void showRecheckInCost(int recheckInCost, int availableCardCount) {
        BaseSimpleDialog simpleDialog = new BaseSimpleDialog(getContext());
        // The cancel button is hidden; its handler below still only dismisses.
        simpleDialog.setCancelVisible(View.GONE);
        simpleDialog.onCancelClick(v -> simpleDialog.dismiss())
                // 确认补签
                .onOkClick(v -> {
                    // needRecheckIn is checked again when OK is pressed; if no make-up is needed,
                    // OK just closes the dialog.
                    if (mIPresenter.needRecheckIn()) {
                        mIPresenter.recheckIn(Session.getInstance(getContext()));
                    }
                    simpleDialog.dismiss();
                });
        String s = null;
        // The make-up tips are HTML so the numbers can be coloured; the not-needed text is a plain
        // string resource.
        if (mIPresenter.needRecheckIn()) {

            s = getRecheckInTips(recheckInCost, availableCardCount);
            simpleDialog.withContentMessage(Html.fromHtml(s)).show();
        } else {
            s = getText(R.string.check_in_fragment_dialog_not_need_recheck_in)
                    + "";
            simpleDialog.withContentMessage(s).show();
        }
    }

    @NonNull
    private String getRecheckInTips(int recheckInCost, int availableCardCount) {
        String s;// 提示内容
        int myCoins = mIPresenter.getMyCoins();
        int myCards = mIPresenter.getMyCards();
        int continuousDaysAfterRecheckedIn = mIPresenter
                .getContinuousDaysAfterRecheckIn();

        // Example: with 0 cards and a cost of 10, 12 coins give the cost plus the new streak, 8
        // coins give the cost plus a note that coins are short; 1 card gives only the streak; 3
        // cards with availableCardCount 1 give the streak and 2 remaining cards.
        if (myCards == 0) {
            if (myCoins >= recheckInCost) {
                s = "本次补签需要消耗<font color = '#529ff2'>" + recheckInCost
                        + "</font>金币，补签后连续签到天数为<font color = '#529ff2'>"
                        + continuousDaysAfterRecheckedIn + "</font>天。";
            } else {
                s = "本次补签需要消耗<font color = '#529ff2'>" + recheckInCost
                        + "</font>金币，当前金币不足。";
            }
        } else if (myCards == 1) {
            s = "补签后，连续签到天数为<font color = '#529ff2'>"
                    + continuousDaysAfterRecheckedIn + "</font>天。";
        } else {
            s = "补签后，连续签到天数为<font color = '#529ff2'>"
                    + continuousDaysAfterRecheckedIn
                    + "</font>天，剩余<font color = '#529ff2'>"
                    + (myCards - availableCardCount) + "</font>张补签卡。";
        }
        return s;
    }

    @Override
    public void recheckInSuccess() {
        // Reloads the page to show the new check-in state and asks account info listeners to
        // refresh.
        webView.reload();
        EventBus.getDefault().post(new UpdateAccountInfoEvent(UpdateAccountInfoEvent.EVENT_UPDATE_CHECK_IN));
    }

    @Override
    public void recheckInFailure(String errorMsg) {
        // Shows a fixed failure toast; errorMsg is not displayed.
        ToastUtil.shortShow(getContext(),
                getString(R.string.toast_recheck_in_failed));
    }

    // 签到、7/30签到弹框，取消后发送EXPChangeEvent事件
    @Override
    public void remindReward(String in7DaysReward, String in30DaysReward) {
        // With no reward, EXPChangeEvent is posted at once; otherwise it is posted only when the
        // reward dialog is dismissed.
        if (in7DaysReward == null && in30DaysReward == null) {
            EventBus.getDefault().post(new EXPChangeEvent());
        } else {
            RewardRulesDialog rewardRulesDialog = null;
            if (in7DaysReward != null && in30DaysReward != null) {

                // When both rewards are due, the dialog shows the presenter's combined 7 and 30
                // day rules rather than either string, and no analytics event is sent.
                rewardRulesDialog = new RewardRulesDialog(getContext(), null,
                        mIPresenter.getRewardRules7And30Days(), null);
            } else if (in7DaysReward != null) {
                MobclickAgent.onEvent(mActivity,"WZ_Mine_SevenDaysAward");
                rewardRulesDialog = new RewardRulesDialog(getContext(),
                        in7DaysReward, null, null);
            } else {
                MobclickAgent.onEvent(mActivity,"WZ_Mine_ThirtyDaysAward");
                rewardRulesDialog = new RewardRulesDialog(getContext(),
                        in30DaysReward, null, null);
            }
            rewardRulesDialog.setOnDismissListener(
                    dialogInterface -> {
                        EventBus.getDefault().post(new EXPChangeEvent());
                    }
            );
            rewardRulesDialog.show();
        }
    }

    // ShowUpgradeDialogEvent事件，展示升级弹框
    public void onEvent(ShowUpgradeDialogEvent event){
      RewardRules rewardRules= RewardRulesImage.getInstance(getActivity()).getRewardRules();
        // event.level is used directly as the index into levelUp, so it must lie within that
        // array; the rules come from the same cached RewardRulesImage the presenter was built
        // with.
        RewardRulesDialog rewardRulesDialog = new RewardRulesDialog(getActivity(), null, null,
                rewardRules.levelUp[event.level]);
        rewardRulesDialog.show();
    }

}
