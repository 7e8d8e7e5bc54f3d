/*
 * Launch splash screen at "/app/splash". It runs full screen and hosts SplashFragment with remote
 * set to true, and this activity handles the fragment's callbacks. When time runs out or the ad
 * fails, it opens the main screen if the invite guide has been shown and the guide otherwise.
 * Clicking an ad that has a URI opens the main screen and then the ad's target. On finish it
 * disables the exit animation and pre-caches the next ad.
 */
package com.sohu.auto.base.splashadvert;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.R;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.DownloadUtils;

@Route(path = "/app/splash")
public class SplashActivity extends BaseActivity implements SplashFragment.advertOperateHandler {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.content;
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        //不需要滑动返回
        setOpenSlideLayout(false);
        // The fullscreen flag is set before the content view is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initConfigBeforeSetContentView();
    }

    @Override
    protected void onInitView() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("remote", true);

        // The fragment gets this activity as its handler so its callbacks reach the navigation
        // methods below.
        addFragment(((SplashFragment) getStoredFragment(SplashFragment.class, bundle)).withAdvertOperateHandler(this));
    }

    @Override
    public void onTimeUp() {
        if (Session.getInstance().isInviteGuideShowed()) {
            toMainActivity();
        } else {
            toGuideActivity();
        }
    }

    @Override
    public void onShowAdFail() {
        if (Session.getInstance().isInviteGuideShowed()) {
            toMainActivity();
        } else {
            toGuideActivity();
        }
    }

    @Override
    public void onAdvertClicked(AdInfo adInfo) {
        // A click on an ad with no URI is ignored and the splash stays up.
        if (!TextUtils.isEmpty(adInfo.uri)) {
            // The main screen is started before the ad's target, so the target opens on top of it.
            RouterManager.getInstance().startActivity("/main/MainActivity");
            RouterManager.getInstance().startActivity(Uri.parse(adInfo.uri));
            finish();
        }
    }

    private void toGuideActivity() {
        RouterManager.getInstance().startActivity("/base/GuideActivity");
        finish();
    }

    private void toMainActivity() {
        RouterManager.getInstance().startActivity("/main/MainActivity");
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition has no animation.
        overridePendingTransition(0, 0);
        cacheNext();
    }

    private void cacheNext() {
        // Passing false looks ahead without saving the rotation index, so the next launch still
        // advances from the same position; the ad is handed to DownloadUtils.cache with a fresh
        // target file.
        AdInfo adInfo = AdHelper.getInstance().getNextAdFromLocal(false);
        if (adInfo != null) {
            //缓存图片
            DownloadUtils.cache(adInfo, AdHelper.getInstance().getSaveFile(adInfo.image));
        }
    }
}
