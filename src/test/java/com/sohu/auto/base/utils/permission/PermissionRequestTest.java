/*
 * Checks the permission flow end to end. The PermissionManager builder starts BridgeActivity,
 * which receives the system's result for each permission. BridgeActivity then hands the granted
 * and denied names to the caller's callbacks and finishes. Idling the main looper after start and
 * after the result lets the queued activity start and the callbacks run.
 */
package com.sohu.auto.base.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A permission request asks the system through BridgeActivity and answers the caller with what the user granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void theUsersAnswerReachesTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        PermissionManager.getInstance().with(caller)
                .permissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS})
                .onGranted(granted::addAll)
                .onDenied(denied::addAll)
                .start();
        // start queues the launch of BridgeActivity, so the main looper is run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent toBridge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), toBridge.getComponent().getClassName());
        // The bridge is built from that exact intent so it receives the permissions the caller
        // passed.
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, toBridge).setup().get();
        // the user allows the camera only
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The results split the list by index: CAMERA at index 0 is granted, READ_CONTACTS at
        // index 1 is denied, which is what the two lists must end up holding.
        bridge.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // After answering, the bridge must finish itself.
        assertTrue(bridge.isFinishing());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), granted);
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), denied);
    }
}
