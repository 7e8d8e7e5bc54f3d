package com.sohu.auto.base.utils.Security;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks for signs that the device runs in a fraud farm: tools that hook or script other apps.
 */
public class AntiVirus {

    private static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer",
            "com.saurik.substrate",
            "org.meowcat.edxposed.manager",
            "com.cyjh.mobileanjian",
            "com.touchsprite.android"
    };

    private static volatile AntiVirus sInstance;

    public static AntiVirus getInstance() {
        if (sInstance == null) {
            synchronized (AntiVirus.class) {
                if (sInstance == null) sInstance = new AntiVirus();
            }
        }
        return sInstance;
    }

    private AntiVirus() {
    }

    /** True when one of the hooking or scripting tools is installed. */
    public boolean isBlackIndustry(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : HOOK_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
