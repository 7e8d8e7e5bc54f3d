/*
 * Abstracts where a permission request comes from: each subclass supplies the context and the
 * rationale decision.
 */
package com.sohu.auto.base.utils.permission;

import android.content.Context;
import android.os.Build;

public abstract class Source {

    public abstract boolean shouldShowRationale(String permission);

    public abstract Context getContext();

    protected boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
