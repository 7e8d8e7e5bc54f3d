/*
 * Tests of the earlier version's sign-in screen against a local server started before each test.
 * The password tests type a mobile and password, click login and wait for the activity to finish,
 * then read the signed-in user from the shared Session and the result code. A car kept only in the
 * local CarInfoDB turns the sign-in into an offer to upload it, which must be accepted before the
 * screen closes. The dialog tests run on a 411x800 layout and drive rows by tap.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.activity.NLoginByPassportActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.database.CarInfoDB;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.widget.SimpleDialog;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in to the earlier version: by mobile and password, or through the other-account dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class LoginTest {
    private LocalServer server;
    private NLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(NLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Session is reached through getInstance and outlives the activity, so signing out here
        // keeps one test's user from leaking into the next.
        Session.getInstance(activity).logOut();
        TestServer.stop(server);
    }

    @Test
    public void passwordLoginSignsInTheServersUserAndCloses() throws Exception {
        ((EditText) activity.findViewById(R.id.et_login_activity_phone)).setText("13800000007");
        ((EditText) activity.findViewById(R.id.et_login_activity_password)).setText("secret7");
        // The sign-in request runs asynchronously; the test waits for the activity to finish
        // instead of checking at once.
        activity.findViewById(R.id.bt_login_activity_login).performClick();
        TestServer.await(activity::isFinishing);
        // The nickname comes from the server's user record that matches the typed mobile and
        // password.
        assertEquals("老司机", Session.getInstance(activity).getUser().nickName);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A car kept on this device only: the user accepts the offer to upload it, and the sign-in ends with RESULT_OK. */
    @Test
    public void acceptingTheCarUploadEndsTheSignInWithOk() throws Exception {
        // Saved locally before sign-in, this car is what makes the sign-in offer an upload in a
        // SimpleDialog.
        Car car = new Car();
        car.lpn = "京A54321";
        car.esn = "123456";
        car.vehicleType = 1;
        CarInfoDB.getInstance(activity).addCar(car);
        ((EditText) activity.findViewById(R.id.et_login_activity_phone)).setText("13800000007");
        ((EditText) activity.findViewById(R.id.et_login_activity_password)).setText("secret7");
        activity.findViewById(R.id.bt_login_activity_login).performClick();
        // The dialog only appears after the server answers the sign-in, so the test waits for it
        // before clicking OK.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_simple_dialog_ok).performClick();
        TestServer.await(activity::isFinishing);
        // The car's plate in the server's first hn_cars record proves the upload reached the
        // server before the screen closed.
        assertEquals("京A54321", server.records().list("hn_cars").get(0).get("lpn").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** On a 411x800 screen the phone field's clear icon shows once a number is typed, and a tap on it empties the field. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void phoneClearIconTakesATapAndEmptiesTheField() {
        EditText phone = activity.findViewById(R.id.et_login_activity_phone);
        // The clear icon is shown only once the field holds text, so the number is set before the
        // icon is tapped.
        phone.setText("13800000007");
        tap(activity.findViewById(R.id.iv_login_activity_clear_phone));
        assertEquals("", phone.getText().toString());
    }

    /** On a 411x800 screen the dialog's rows (QQ, Weibo, Sohu account) take taps. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void otherAccountDialogLeadsToPassportLogin() {
        activity.findViewById(R.id.tv_login_activity_login_by_other_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the QQ stand-in never signs anyone in: the screen stays
        tap(dialog.findViewById(R.id.ll_dialog_login_by_qq));
        assertFalse(activity.isFinishing());
        // The account row starts the passport sign-in and finishes this screen, so the passport
        // screen takes its place.
        tap(dialog.findViewById(R.id.ll_dialog_login_by_sohu));
        assertEquals(NLoginByPassportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
