/*
 * Base for the app's activities. onCreate runs a fixed sequence: the entry animation, then
 * portrait lock, push start and status bar setup, then an optional slide-back layout, the subclass
 * layout, and finally onInitData before onInitView. It manages a fragment content area keyed by
 * class simple names, a shared loading dialog, and EventBus registration from onStart until
 * onDestroy. An update-ready event shows an install or update dialog; in landscape the dialog is
 * held in pendingDialog until the configuration returns to portrait. It also relays dialog
 * requests to visible BaseFragments and offers a debounce check for repeated clicks.
 */
package com.sohu.auto.base.ui;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.R;
import com.sohu.auto.base.connection.NetConnectionChangeEvent;
import com.sohu.auto.base.event.UpdateApkDownloadCompleteEvent;
import com.sohu.auto.base.push.PushManager;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.update.InstallDialog;
import com.sohu.auto.base.update.UpdateManager;
import com.sohu.auto.base.utils.HandleBackUtil;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.base.widget.LoadingDialog;
import com.sohu.auto.base.widget.SHSlideBackLayout;
import com.tencent.bugly.crashreport.BuglyLog;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends RxAppCompatActivity implements RxLifecycleBinder {

    private SHSlideBackLayout mSHSlideLayout;
    /**
     * Read once in onCreate, after initConfigBeforeSetContentView. A subclass must call
     * setOpenSlideLayout(false) before that point, for example from an override of that hook, for
     * it to take effect.
     */
    private boolean openSlideLayout = true;
    /**
     * Dialog held back while in landscape; showPendingDialogIfNeeded shows it and then clears it.
     */
    private Dialog pendingDialog;
    /**
     * True between onResume and onPause; update dialogs are shown only while it is set.
     */
    private boolean isActive;
    private LoadingDialog mLoadingDialog;
    /**
     * Time passed to the previous isQuicklyClick call; it starts at 0, so the first call always
     * returns false for a current clock value.
     */
    private long lastTime;
    private final long DURATION = 1000;

    public BaseApplication autoApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BuglyLog.d(BaseActivity.this.getClass().getSimpleName(), "onCreate");
        // The entry animation is set before super.onCreate.
        overridePendingTransition(R.anim.activity_right_in_anim, 0);
        super.onCreate(savedInstanceState);

        initConfigBeforeSetContentView();

        // The slide-back layout is attached before setContentView. A layout id of 0 skips
        // setContentView, leaving the subclass to set its own content.
        if (openSlideLayout) {
            mSHSlideLayout = new SHSlideBackLayout(this);
            mSHSlideLayout.attachToActivity(this);
        }
        if (getLayoutResource() != 0) {
            setContentView(getLayoutResource());
        }

        // Data is initialised first, so onInitView can already use autoApp.
        onInitData();
        onInitView();
    }

    /**
     * 绑定生命周期，自动切断订阅.
     *
     * @param <T> 绑定的泛型
     * @return 绑定的泛型
     */
    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    protected void onInitData() {
        // Casts the application context, so the application class must extend BaseApplication.
        autoApp = (BaseApplication) getApplicationContext();
    }

    /**
     * Runs before any content view is set; an override should call super to keep the portrait
     * lock, the push start and the status bar styling.
     */
    protected void initConfigBeforeSetContentView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // For push manager
        PushManager.getInstance().onAppStart();

        // For setting status bar
        StatusBarUtils.setImmerseStatusBar(this);
        StatusBarUtils.setStatusBarDark(this, true);
    }

    protected abstract int getLayoutResource();

    protected abstract void onInitView();

    protected abstract int getFragmentContentId();

    public void setOpenSlideLayout(boolean openSlideLayout) {
        this.openSlideLayout = openSlideLayout;
    }

    public SHSlideBackLayout getShSlideLayout() {
        return mSHSlideLayout;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish so it replaces the default transition.
        overridePendingTransition(0, R.anim.activity_right_out_anim);
    }

    @Override
    protected void onDestroy() {
        BuglyLog.d(BaseActivity.this.getClass().getSimpleName(), "onDestroy");
        super.onDestroy();

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Registration made in onStart is not undone in onStop, so this is where it ends.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 在内容区域添加fragment
     *
     * @param fragment 需要添加的fragment
     */
    public void addFragment(BaseFragment fragment) {
        // If the top back-stack entry has the same simple class name as the new fragment, that
        // entry is popped first. Adding a second DetailFragment therefore swaps the top entry
        // instead of stacking a duplicate. The simple name serves as both the tag and the
        // back-stack name.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0 && fragment != null && TextUtils.equals(getSupportFragmentManager().getBackStackEntryAt(count - 1).getName(), fragment.getClass().getSimpleName())) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getFragmentContentId(), fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 在内容区域替换fragment
     *
     * @param fragment 需要替换的fragment
     */
    public void replaceFragment(BaseFragment fragment) {
        // Unlike addFragment, this does not add to the back stack, so back will not return to the
        // previous fragment.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(getFragmentContentId(), fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    public <T extends BaseFragment> T getStoredFragment(Class clazz) {
        return getStoredFragment(clazz, null);
    }

    /**
     * Reuses a fragment already registered under the class's simple name, in which case arguments
     * are ignored. Otherwise it creates one through a no-argument constructor and attaches the
     * arguments. Any creation failure becomes a RuntimeException.
     */
    public <T extends BaseFragment> T getStoredFragment(Class clazz, Bundle arguments) {
        T fragment = (T) getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
        if (fragment == null) {
            try {
                fragment = (T) Class.forName(clazz.getName()).newInstance();
                fragment.setArguments(arguments);
            } catch (Exception e) {
                throw new RuntimeException("Cannot create " + clazz.getName());
            }
        }

        return fragment;
    }

    /**
     * 移除内容区域的fragment
     */
    public void removeFragment() {
        // Pops only when more than one entry exists; otherwise the activity finishes, so the last
        // fragment is never popped into an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments get the back press first through HandleBackUtil. If none handles it, the
        // activity finishes directly rather than popping the back stack.
        if (!HandleBackUtil.handleBackPress(this)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        BuglyLog.d(BaseActivity.this.getClass().getSimpleName(), "onResume");
        super.onResume();
        isActive = true;

        // 友盟接入
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        BuglyLog.d(BaseActivity.this.getClass().getSimpleName(), "onPause");
        super.onPause();
        isActive = false;

        // 友盟接入
        MobclickAgent.onPause(this);

        // Dismissing on pause keeps the loading dialog from staying attached while the activity is
        // in the background.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 开始加载转圈
     */
    public void startLoading() {
        // Created lazily and reused; the isShowing check makes repeated calls show a single
        // dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 结束加载转圈
     */
    public void stopLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        BuglyLog.d(BaseActivity.this.getClass().getSimpleName(), "onStart");
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        BuglyLog.d(BaseActivity.this.getClass().getSimpleName(), "onStop");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        BuglyLog.d(BaseActivity.this.getClass().getSimpleName(), "onRestart");
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returning to portrait shows any update dialog deferred while in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPendingDialogIfNeeded();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    /**
     * Notifies every visible BaseFragment, then calls the activity's own onDialogShowing hook.
     */
    public void dispatchDialogShow(Dialog dialog) {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseFragment && f.isVisible()) {
                ((BaseFragment) f).dispatchDialogShow(dialog);
            }
        }

        onDialogShowing(dialog);
    }

    /**
     * Any visible BaseFragment can veto the dialog. The result is false at the first refusal, and
     * true when all agree or none is visible.
     */
    public boolean requestDialogShow(Dialog dialog) {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseFragment && f.isVisible()) {
                if (!((BaseFragment) f).requestDialogShow(dialog)) {
                    return false;
                }
            }
        }
        return true;
    }

    protected void onDialogShowing(Dialog dialog) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        BuglyLog.d(BaseActivity.this.getClass().getSimpleName(), "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    public boolean isActivityActive() {
        return isActive;
    }

    private void showPendingDialogIfNeeded() {
        // Checks the current configuration again, so a call made while still in landscape keeps
        // the dialog pending.
        Configuration cf = getResources().getConfiguration();
        if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        if (pendingDialog != null && !pendingDialog.isShowing()) {
            pendingDialog.show();
            pendingDialog = null;
        }
    }

    /**
     * 判断是否是快速点击
     * @param time 当前系统时间
     * @return true 表示不相应点击事件，false 应该响应点击点击事件
     */
    public boolean isQuicklyClick(long time) {
        boolean quicklyClick;
        // Clicks within 1000 ms of the previous call count as quick. For example, calls at 5000
        // and 5800 return false, then true. lastTime moves on every call, so taps 500 ms apart
        // keep returning true.
        if ((time - lastTime) > DURATION) {
            quicklyClick = false;
        } else {
            quicklyClick = true;
        }
        lastTime = time;
        return quicklyClick;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChange(NetConnectionChangeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateApkReady(final UpdateApkDownloadCompleteEvent event) {
        // Ignored unless the activity is active and both the id and the trigger are present.
        // Trigger 1 builds an InstallDialog, and any other value builds the update notification.
        // In landscape the dialog replaces any earlier pending one instead of showing.
        if (isActive && event.downloadApkId != null && event.trigger != null) {
            Dialog dialog;
            Configuration cf = getResources().getConfiguration();

            if (event.trigger.intValue() == 1) {
                dialog = new InstallDialog(this).withDownloadApkId(event.downloadApkId);
            } else {
                dialog = UpdateManager.getInstance().getUpdateNotification(this, event.downloadApkId);
            }

            if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                pendingDialog = dialog;
            } else {
                dialog.show();
            }
        }
    }
}
