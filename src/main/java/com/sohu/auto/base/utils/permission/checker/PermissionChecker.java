/*
 * Checks a set of permissions against a context, given as varargs or as a list.
 */
package com.sohu.auto.base.utils.permission.checker;

import android.content.Context;

import java.util.List;

public interface PermissionChecker {
    boolean checkPermission(Context context, String... permissions);
    boolean checkPermission(Context context, List<String> permissions);
}
