/*
 * Lazily created singleton, built through a nested holder class, that keeps the Application passed
 * to getInstance in a static field. onCreate hands that Application to the video SDK,
 * NewsReadStatusUtils and NewsDBManager, so getInstance must run before it.
 */
package com.sohu.auto.news;

import android.app.Application;

import com.sohu.auto.news.db.NewsDBManager;
import com.sohu.auto.news.utils.NewsReadStatusUtils;
import com.sohuvideo.api.SohuPlayerSDK;

public class NewsApplication {
    private static Application mApplication;

    private NewsApplication() {
    }

    private static class ApplicationHolder {
        private static final NewsApplication INSTANCE = new NewsApplication();
    }

    public static NewsApplication getInstance(Application application) {
        // Overwritten on every call, although the instance itself is built only once.
        mApplication = application;
        return ApplicationHolder.INSTANCE;
    }

    public void onCreate() {
        // init sohu video sdk
        SohuPlayerSDK.init(mApplication);
        // init NewsReadStatusUtils
        NewsReadStatusUtils.initSet(mApplication);
        // init news db manager
        NewsDBManager.init(mApplication);
    }
}
