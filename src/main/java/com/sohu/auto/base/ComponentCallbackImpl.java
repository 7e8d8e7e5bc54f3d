/*
 * Passes system memory pressure on to Glide: low memory clears its whole memory cache, and each
 * trim request trims by level, with both events logged. Configuration changes are ignored.
 * BaseApplication registers it only in the main process.
 */
package com.sohu.auto.base;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.bumptech.glide.Glide;
import com.sohu.auto.base.utils.LogUtils;

public class ComponentCallbackImpl implements ComponentCallbacks2 {


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        LogUtils.e("onLowMemory", "Memory is extremely low, onLowMemory called!");
        // 在内存告急的情况下清理Glide的相关缓存
        Glide.get(BaseApplication.getBaseApplication()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtils.e("onTrimMemory", "Memory is low, onTrimMemory called! level = " + level);
        // The system level is passed on unchanged, so Glide decides how much to release.
        Glide.get(BaseApplication.getBaseApplication()).trimMemory(level);
    }

}
