package com.sohu.auto.searchcar;

import com.sohu.auto.base.BaseApplication;

/** The app's base Application for this part's screen tests (the app's own AutoApp is not in the build yet). */
public class SearchCarTestApp extends BaseApplication {
    @Override
    public void onCreate() {
        // the manifest gives no version; the router's start reads it
        try {
            android.content.pm.PackageInfo info = org.robolectric.Shadows.shadowOf(getPackageManager())
                    .getInternalMutablePackageInfo(getPackageName());
            info.versionName = "8.4.4";
        } catch (RuntimeException ignored) {
        }
        super.onCreate();
    }

    @Override
    protected boolean debug() {
        return true;
    }

    @Override
    protected String getFlavor() {
        return "driveHelper";
    }

    @Override
    public String getUserAgent() {
        return "searchcar-test";
    }
}
