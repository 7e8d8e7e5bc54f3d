package com.sohu.auto.helpernew;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the helpers that are not handed a context (ShareManager's shares).
 * AutoApplication.onCreate initializes it first.
 */
public class Base {
    private static Application sApplication;

    public static void initialize(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}
