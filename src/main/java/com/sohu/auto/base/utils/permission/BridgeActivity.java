/*
 * Starts itself from the application context with a list of permissions and asks the system for
 * them. Once the system answers, or when there is nothing to ask, it hands itself to
 * Messenger.send and finishes.
 */
package com.sohu.auto.base.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.sohu.auto.base.BaseApplication;

/**
 * An invisible screen that asks the system for permissions and, when the user answered, tells the
 * waiting request (Messenger broadcast) and closes.
 */
public class BridgeActivity extends Activity {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    public static void requestPermissions(String[] permissions) {
        Intent intent = new Intent(BaseApplication.getBaseApplication(), BridgeActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        // The application context is not an Activity, so startActivity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getBaseApplication().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        // Below Android 6.0 (M), permissions are granted at install and
        // Activity.requestPermissions does not exist, so the screen ends at once.
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            done();
        } else {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Neither the grant results nor the request code are read here; any answer ends the
        // screen.
        done();
    }

    private void done() {
        Messenger.send(this);
        finish();
    }
}
