/*
 * Covers the profile editors against the stub server, with the records' user signed in for every
 * test and logged out in tearDown. Each editor test types through save(). A refused entry leaves
 * the activity open with a message. An accepted entry finishes the activity, and stored() reads
 * the saved value back from the server's records. The profile tests instead start UserInfoActivity
 * and check what it does with an editor's result and with the camera choice.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.activity.EditDriverLicenseActivity;
import com.sohu.auto.helpernew.activity.EditNameActivity;
import com.sohu.auto.helpernew.activity.EditRealnameActivity;
import com.sohu.auto.helpernew.activity.UserInfoActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's name, real name and licence editors: a bad entry is refused, a good one is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class EditProfileTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
    }

    @After
    public void tearDown() {
        Session.getInstance(RuntimeEnvironment.getApplication()).logOut();
        TestServer.stop(server);
    }

    private String stored(String field) {
        // Reads the field from the first hn_users record, which the assertions take to be the
        // signed-in user.
        return server.records().list("hn_users").get(0).get(field).getAsString();
    }

    /** Types into the field and taps save; the screen stays open when the entry is refused. */
    private static void save(Activity activity, int field, String text) {
        ((EditTextClearTwinkleView) activity.findViewById(field)).getEditText().setText(text);
        ((TitleNavBarView) activity.findViewById(R.id.titleView)).getOkTextView().performClick();
        // Running the main looper's queued tasks lets the validation or the save request start
        // before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static TextView twinkle(Activity activity) {
        // The message view that EditNameActivity and EditDriverLicenseActivity fill when they
        // refuse an entry.
        return (TextView) activity.findViewById(R.id.twinkle_tv);
    }

    @Test
    public void nicknameIsRefusedWhenEmptyAndSentWhenTyped() throws Exception {
        EditNameActivity activity = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        // The editor opens prefilled with the stored nickname 老司机.
        assertEquals("老司机", ((EditTextClearTwinkleView) activity.findViewById(R.id.myNameTextView)).getEditTextString());
        save(activity, R.id.myNameTextView, "");
        // An empty nickname shows name_error_msg and does not finish the activity.
        assertEquals(activity.getString(R.string.name_error_msg), twinkle(activity).getText().toString());
        assertFalse(activity.isFinishing());
        save(activity, R.id.myNameTextView, "新司机");
        // The wait lets the save round trip complete before the record and the result intent are
        // read.
        TestServer.await(activity::isFinishing);
        assertEquals("新司机", stored("nickname"));
        // The new name also goes back to the caller in the result intent under "name".
        assertEquals("新司机", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    /** A nickname longer than 13 characters back from the editor: the profile shortens it, the session keeps it whole. */
    @Test
    public void aLongNicknameIsShortenedOnTheProfileOnly() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.nameLayout).performClick();
        Intent editor = shadowOf(profile).getNextStartedActivityForResult().intent;
        // receiveResult feeds the profile the editor's answer as if that activity had returned it.
        // The name has 14 characters.
        shadowOf(profile).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("name", "一二三四五六七八九十甲乙丙丁"));
        // The shown text keeps the first 10 characters and appends "...", so 14 characters become
        // 一二三四五六七八九十....
        assertEquals("一二三四五六七八九十...", ((TextView) profile.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("一二三四五六七八九十甲乙丙丁", Session.getInstance(profile).getUser().nickName);
    }

    /** 拍照 on the avatar row hands the camera a file of the app's FileProvider to write the picture to. */
    @Test
    public void theAvatarsCameraWritesThroughTheAppsFileProvider() throws Exception {
        // The camera file goes under external storage, as the expected URI shows, so storage is
        // reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.headLayout).performClick();
        // firstMenu is the first choice of the avatar's menu dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.firstMenu).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the prefix is checked, because the file name after headImage/ is not fixed. The
        // message argument prints the actual URI on failure.
        assertTrue(output.toString(), output.toString().startsWith("content://com.sohu.auto.helper.fileprovider/external/driverhelper/cache/headImage/"));
        // This flag grants the camera app write access to the content URI.
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void realNameIsRefusedWhenEmptyAndSentWhenTyped() throws Exception {
        EditRealnameActivity activity = Robolectric.buildActivity(EditRealnameActivity.class).setup().get();
        save(activity, R.id.myNameTextView, "");
        // The real-name editor refuses with a toast rather than a message inside the field view.
        assertEquals(activity.getString(R.string.realname_error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        save(activity, R.id.myNameTextView, "张三");
        TestServer.await(activity::isFinishing);
        assertEquals("张三", stored("realname"));
        assertEquals("张三", shadowOf(activity).getResultIntent().getStringExtra("realname"));
    }

    @Test
    public void licenceNumberIsRefusedWhenShortAndSentWhenValid() throws Exception {
        EditDriverLicenseActivity activity = Robolectric.buildActivity(EditDriverLicenseActivity.class).setup().get();
        // Sixteen digits are refused. The accepted number has 18 characters, ending in X.
        save(activity, R.id.licenceNumberTextView, "1234567890123456");
        assertEquals("请输入正确的驾驶证号", twinkle(activity).getText().toString());
        assertFalse(activity.isFinishing());
        save(activity, R.id.licenceNumberTextView, "11010119900101123X");
        TestServer.await(activity::isFinishing);
        assertEquals("11010119900101123X", stored("driving_license"));
        // The number is stored under driving_license and returned to the caller under
        // licenceNumber.
        assertEquals("11010119900101123X", shadowOf(activity).getResultIntent().getStringExtra("licenceNumber"));
    }
}
