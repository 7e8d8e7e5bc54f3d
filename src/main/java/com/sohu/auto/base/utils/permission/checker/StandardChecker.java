/*
 * Reports permissions as granted only when each passes the package-manager check and, where one
 * exists, the matching app-op check. Below Android M, or with a null context, everything counts as
 * granted.
 */
package com.sohu.auto.base.utils.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class StandardChecker implements PermissionChecker {

    private static final int MODE_ASK = 4;

    @Override
    public boolean checkPermission(Context context, String... permissions) {
        return checkPermission(context, Arrays.asList(permissions));
    }

    @Override
    public boolean checkPermission(Context context, List<String> permissions) {
        boolean result = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null) {
            return true;
        }

        AppOpsManager opsManager = null;

        // Returns false at the first failing permission; an empty list falls through to true.
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            String op = AppOpsManager.permissionToOp(permission);
            // Permissions with no app-op rely on the package-manager check alone.
            if (TextUtils.isEmpty(op)) {
                continue;
            }

            // Fetched lazily, once, and only if some permission maps to an op.
            if (opsManager == null) {
                opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            }
            int mode = opsManager.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
            // MODE_ALLOWED and the MODE_ASK value both count as granted; any other mode fails the
            // whole set.
            if (mode == AppOpsManager.MODE_ALLOWED || mode == MODE_ASK) {
                continue;
            } else {
                return false;
            }
        }

        return result;
    }
}
