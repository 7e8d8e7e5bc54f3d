/*
 * Full-screen advert page at "/advert/splash". It hosts SplashFragment with remote set to false
 * and opens no follow-up screen: time up or failure just finish, and a click opens only the ad's
 * URI. Like the launch splash, it drops the open and close animations and pre-caches the next ad
 * on finish.
 */
package com.sohu.auto.base.splashadvert;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.R;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.DownloadUtils;

@Route(path = "/advert/splash")
public class SplashAdvertActivity extends BaseActivity implements SplashFragment.advertOperateHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so this page opens without an enter animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        //不需要滑动返回
        setOpenSlideLayout(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initConfigBeforeSetContentView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash_advert;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.content;
    }

    @Override
    protected void onInitView() {
        Bundle bundle = new Bundle();
        // False keeps the fragment on stored ads rather than fetching a new list.
        bundle.putBoolean("remote", false);

        addFragment(((SplashFragment) getStoredFragment(SplashFragment.class, bundle)).withAdvertOperateHandler(this));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        cacheNext();
    }

    @Override
    public void onShowAdFail() {
        finish();
    }

    @Override
    public void onTimeUp() {
        finish();
    }

    @Override
    public void onAdvertClicked(AdInfo adInfo) {
        if (!TextUtils.isEmpty(adInfo.uri)) {
            // Only the ad's target is started; no main screen is launched here.
            RouterManager.getInstance().startActivity(Uri.parse(adInfo.uri));
            finish();
        }
    }

    private void cacheNext() {
        // Looks ahead with isChange false, so the saved rotation index is unchanged, and caches
        // the next in-date ad's media into a new file.
        AdInfo adInfo = AdHelper.getInstance().getNextAdFromLocal(false);
        if (adInfo != null) {
            //缓存图片
            DownloadUtils.cache(adInfo, AdHelper.getInstance().getSaveFile(adInfo.image));
        }
    }
}
