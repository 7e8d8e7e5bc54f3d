/*
 * Settings screen: account entry, cache size and clearing, a Wi-Fi download switch, feedback,
 * store rating, sharing, update check, logout, developer tools, legal pages and account deletion.
 * onInitView reads stored preferences and routes every row's click to onClick, which dispatches on
 * the view id to the private helpers. onResume recomputes which rows are visible from the login
 * state and debug flags, so they follow changes made on other screens. One dialog, created in
 * onCreate, is reused for the clear-cache and logout confirmations. Logout goes through the
 * presenter, whose LogoutSuccess or optFail callback finishes the flow.
 */
package com.sohu.auto.me.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.manager.MissionRecordDBManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.update.UpdateManager;
import com.sohu.auto.base.update.UpdateUtil;
import com.sohu.auto.base.utils.CacheUtils;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.dialog.BaseMaterialDesignDialog;
import com.sohu.auto.me.R;
import com.sohu.auto.me.contract.ISettingContract;
import com.sohu.auto.me.ui.activity.SettingDetailActivity;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ThirdParty;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>title:设置</p>
 */
public class SettingFragment extends BaseFragment implements ISettingContract.ISettingView, View.OnClickListener {

    static {
        // Runs once when the class is loaded, before any view is inflated, so AppCompat can load
        // vector drawables referenced from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    // UI references.
    TextView tvCache;
    /**
     * These rows are shown or hidden in onResume depending on login state and developer flags.
     */
    RelativeLayout rlExitContainer, rlAccountContainer, rlDeveloper;
    Switch switchWifiDownload;
    ImageView ivUpdateNew;

    private RelativeLayout rlLogout;
    private ShareContent shareContent;
    private ISettingContract.ISettingPresenter presenter;
    /**
     * Shared by clearCache and exit; each use sets the message, both button texts and both click
     * handlers again before showing it.
     */
    private BaseMaterialDesignDialog mCleanOrExitDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share image and landing page addresses are fixed; only the title varies by flavor.
        String shareImgUrl = "http://share.example/public/images/app-logo-300.png";
        String shareUrl = "http://share.example/public/landing.html";
        String shareTitle;
        // The "auto" flavor takes the regular share title; any other flavor takes the alternate
        // title string.
        if (DebugConfig.FLAVOR == "auto")
            shareTitle = getResources().getString(R.string.setting_share_title);
        else
            shareTitle = getResources().getString(R.string.setting_share_title_violate);
        String shareDescription = getResources().getString(R.string.setting_share_desc);
        // Built here with the host activity so both confirmations can reuse it after onInitView.
        mCleanOrExitDialog = new BaseMaterialDesignDialog(getActivity());
        // Prepared once; showShareDialog reuses it for every share.
        shareContent = new ShareContent(shareTitle, shareImgUrl, shareDescription, shareUrl);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void onInitView() {
        tvCache = (TextView) rootView.findViewById(R.id.tv_setting_cache_size);
        rlExitContainer = (RelativeLayout) rootView.findViewById(R.id.rl_exit);
        rlAccountContainer = (RelativeLayout) rootView.findViewById(R.id.rl_setting_account);
        ivUpdateNew = (ImageView) rootView.findViewById(R.id.iv_check_update_new);
        rlLogout = (RelativeLayout) rootView.findViewById(R.id.rl_setting_log_out);
        // The new-update badge is shown at most once per flag: it is read and then immediately
        // cleared, so it stays hidden on later visits until something sets the flag again.
        ivUpdateNew.setVisibility(SharedPreferencesUtils.getUpdateNotificationNew(
                getHoldingActivity()) ? View.VISIBLE : View.GONE);
        SharedPreferencesUtils.setUpdateNotificationNew(getHoldingActivity(), false);
        switchWifiDownload = (Switch) rootView.findViewById(R.id.switch_wifi_download);
        switchWifiDownload.setChecked(SharedPreferencesUtils.getWifiDownloadFlag(getHoldingActivity()));
        // Every toggle is saved to preferences at once; there is no separate save step.
        switchWifiDownload.setOnCheckedChangeListener((buttonView, isChecked) -> SharedPreferencesUtils.setWifiDownloadFlag(getHoldingActivity(), isChecked));
        //清理缓存
        tvCache.setText(CacheUtils.getTotalCacheSize(mActivity));
        rlDeveloper = (RelativeLayout) findViewById(R.id.rl_setting_developer);
        // 我的账号
        findViewById(R.id.rl_setting_account).setOnClickListener(this);
        // 关于
        findViewById(R.id.rl_setting_about).setOnClickListener(this);
        // 清理缓存
        findViewById(R.id.rl_setting_clear_cache).setOnClickListener(this);
        // 意见反馈
        findViewById(R.id.rl_setting_feedback).setOnClickListener(this);
        // 给我们评价
        findViewById(R.id.rl_setting_evaluate).setOnClickListener(this);
        // 分享给好友
        findViewById(R.id.rl_setting_share).setOnClickListener(this);
        // 检查更新
        findViewById(R.id.rl_setting_update).setOnClickListener(this);
        // 退出登录
        findViewById(R.id.rl_exit).setOnClickListener(this);
        // 开发工具
        findViewById(R.id.rl_setting_developer).setOnClickListener(this);
        // 用户协议
        findViewById(R.id.rl_setting_user_protocol).setOnClickListener(this);
        // 个人隐私
        findViewById(R.id.rl_setting_person_privacy).setOnClickListener(this);
        // 注销账号
        findViewById(R.id.rl_setting_log_out).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so logging in or out on another screen updates these rows when
        // the user comes back.
        rlExitContainer.setVisibility(Session.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        rlAccountContainer.setVisibility(Session.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        rlLogout.setVisibility(Session.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        // The developer row appears in debug builds or when developer mode is enabled.
        rlDeveloper.setVisibility(DebugConfig.DEBUG || DebugConfig.DEVELOPER_MODE_ENABLED ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ids with no matching branch are ignored.
        int i = v.getId();
        if (i == R.id.rl_setting_account) {
            RouterManager.getInstance()
                    .startActivity("/account/UserInfoActivity");

        } else if (i == R.id.rl_setting_clear_cache) {
            clearCache();

        } else if (i == R.id.rl_setting_about) {
            toAbout();

        } else if (i == R.id.rl_setting_feedback) {
            toFeedback();

        } else if (i == R.id.rl_setting_evaluate) {
            toEvaluate();

        } else if (i == R.id.rl_setting_share) {
            showShareDialog();

        } else if (i == R.id.rl_setting_update) {
            checkUpdate();

        } else if (i == R.id.rl_exit) {
            exit();

        } else if (i == R.id.rl_setting_developer) {
            RouterManager.getInstance().startActivity("/developer/developerActivity");

        } else if (i == R.id.rl_setting_user_protocol) {
            toPrivacyProtocol(getString(R.string.user_protocol), DebugConfig.USER_PROTOCOL);

        } else if (i == R.id.rl_setting_person_privacy) {
            // The privacy page address depends on the flavor, as with the share title.
            toPrivacyProtocol(getString(R.string.person_privacy), DebugConfig.FLAVOR == "auto" ? DebugConfig.PERSON_PRIVACY_AUTO : DebugConfig.PERSON_PRIVACY_HELPER);

        } else if (i == R.id.rl_setting_log_out) {
            toLogoutAccount();

        }
    }


    /**
     * 意见反馈
     */
    private void toFeedback() {
        // Opens the shared web page route with the support address, the session's complaint post
        // data and a title; toPrivacyProtocol uses the same route without post data.
        RouterManager.getInstance().createUri("/web/simple")
                .addParams("url", DebugConfig.CUSTOMSERVICEURL)
                .addParams("post_data", Session.getInstance().getComplaintPostData())
                .addParams("title", getString(R.string.feedback))
                .buildByUri();
    }

    /**
     * 检测协议，用户隐私
     */
    private void toPrivacyProtocol(String title, String url) {
        RouterManager.getInstance().createUri("/web/simple")
                .addParams("url", url)
                .addParams("title", title)
                .buildByUri();
    }

    /**
     * 注销账号
     */
    private void toLogoutAccount() {
        // Account deletion is handled by a separate routed activity; this screen only opens it.
        RouterManager.getInstance().createUri("/me/logoutAccountActivity").buildByUri();
    }


    // 关于
    private void toAbout() {

        // The about screen is an explicit intent to SettingDetailActivity whose "TYPE" extra
        // selects the about content.
        Intent intent = new Intent(getHoldingActivity(), SettingDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", SettingDetailActivity.TYPE_ABOUT);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 清理缓存
    public void clearCache() {
        mCleanOrExitDialog.withContentMessage("确定清除缓存？")
                .withCancelButtonText("取消")
                .onCancelClick(v -> mCleanOrExitDialog.dismiss())
                .withOKButtonText("清除")
                .onOkClick(v -> new Thread(() -> {
                    CacheUtils.clearAllCache(getContext());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            mCleanOrExitDialog.dismiss();
                            tvCache.setText("0M");
                        });
                    }
                }).start())
                .show();
    }

    // 前往应用市场评价
    public void toEvaluate() {
        // Opens the store listing through a market URI.
        Uri marketUri = Uri.parse("market://details?id=com.sohu.auto.me&feature=top-free");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 分享给好友
    public void showShareDialog() {
        // Uses the share content built in onCreate.
        ShareDialog shareDialog = ShareDialog.getInstance(getHoldingActivity(), "App", 0L, 20508)
                .withShareContent(shareContent);
        shareDialog.show();
    }

    // 检查更新
    public void checkUpdate() {
        // While an update download is running a toast is shown instead of starting another check.
        if (UpdateUtil.isAnyRunningDownloadTask()) {
            ToastUtils.show(getHoldingActivity(), "更新正在下载中哟...");
        } else {
            UpdateManager.getInstance().performCheckUpdate(this.getHoldingActivity(), true);
        }
    }


    public void exit() {
        // The dialog closes as soon as logout is requested; the outcome arrives later through
        // LogoutSuccess or optFail.
        mCleanOrExitDialog.withContentMessage("确定退出登录？").withCancelButtonText("取消").onCancelClick(v -> mCleanOrExitDialog.dismiss()).withOKButtonText("退出").onOkClick(v -> {
            presenter.Logout();
            mCleanOrExitDialog.dismiss();
        }).show();
    }

    @Override
    public void LogoutSuccess() {
        // After the presenter reports success: third-party accounts are logged out, stored mission
        // records are cleared, an UpdateSessionEvent is posted with a null first argument and the
        // session's current auth token, and the host activity is finished last.
        ThirdParty.with(mActivity, null).logout();
        MissionRecordDBManager.getInstance().clearAllMissionRecord();
        EventBus.getDefault().post(new UpdateSessionEvent(null, Session.getInstance().getAuthToken()));
        getHoldingActivity().finish();
    }

    @Override
    public void optFail(String err) {
        ToastUtils.show(mActivity, err);
    }

    @Override
    public void setPresenter(ISettingContract.ISettingPresenter presenter) {
        // The only assignment of presenter, which exit relies on.
        this.presenter = presenter;
    }
}
