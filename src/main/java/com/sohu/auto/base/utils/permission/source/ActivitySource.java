/*
 * Wraps an Activity as a request source; the activity serves as the context and answers the
 * rationale question.
 */
package com.sohu.auto.base.utils.permission.source;

import android.app.Activity;
import android.content.Context;

import com.sohu.auto.base.utils.permission.Source;

public class ActivitySource extends Source {

    protected Activity activity;

    public ActivitySource(Activity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        // A null activity or a pre-M device yields false without calling the platform.
        return activity != null
                && isAboveMarshmallow()
                && activity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
