/*
 * Wraps any Context as a request source. The rationale question goes to the Activity when the
 * context is one, and otherwise to the package manager by reflection.
 */
package com.sohu.auto.base.utils.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sohu.auto.base.utils.permission.Source;

import java.lang.reflect.Method;

public class ContextSource extends Source {

    private Context context;

    public ContextSource(Context context){
        this.context = context;
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        // Before M the answer is always false.
        if (!isAboveMarshmallow()) {
            return false;
        }

        if (context instanceof Activity) {
            return ((Activity) context).shouldShowRequestPermissionRationale(permission);
        }

        // Looks up shouldShowRequestPermissionRationale on the PackageManager's runtime class
        // reflectively; any exception, including an absent method, yields false.
        PackageManager packageManager = context.getPackageManager();
        Class<?> pkg = packageManager.getClass();
        try {
            Method method = pkg.getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }

            return (boolean) method.invoke(packageManager, permission);
        } catch (Exception ignore) {
            return false;
        }

    }

    @Override
    public Context getContext() {
        return context;
    }
}
