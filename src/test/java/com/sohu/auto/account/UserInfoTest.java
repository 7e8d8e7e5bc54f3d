/*
 * Robolectric tests of the user info screen on a 411x800 screen, each with a newly added and
 * signed-in user. The tests cover showing the mobile and saving a nickname, rejecting a one-letter
 * nickname, picking a gallery picture that is cropped in EditHeadImageActivity and uploaded as the
 * avatar, and the intent sent to the camera. Server-side changes are checked on the user
 * JsonObject that addUser returned.
 */
package com.sohu.auto.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.account.editimage.EditHeadImageActivity;
import com.sohu.auto.account.ui.activity.UserInfoActivity;
import com.sohu.auto.account.ui.fragment.UserInfoFragment;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.MeTestServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class UserInfoTest {
    private UserInfoActivity activity;
    private JsonObject user;
    /**
     * Static, so the count grows across the tests of the class. The first test gets 13977770011
     * ("139777700" + 11), the second 13977770012, and so on.
     */
    private static int users;

    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        Session.getInstance().logout();
        // a user of its own for each test: the tests of the class share the server's records
        String mobile = "139777700" + (10 + ++users);
        user = MeTestServer.addUser(mobile, "pass123", 0, 0);
        MeTestServer.signIn(mobile, "pass123");
        activity = Robolectric.setupActivity(UserInfoActivity.class);
        // Lets the screen finish loading the signed-in user before a test reads its fields.
        ShadowLooper.idleMainLooper();
    }

    /** The action bar's right-hand text ("save"): the text view just before its right image. */
    private View saveButton() {
        // Scans the toolbar's children from the second one on. The last TextView directly followed
        // by an ImageView is kept, or null if there is no such pair.
        ViewGroup bar = activity.findViewById(R.id.toolbar);
        View save = null;
        for (int i = 1; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageView && bar.getChildAt(i - 1) instanceof TextView) {
                save = bar.getChildAt(i - 1);
            }
        }
        return save;
    }

    @Test
    public void showsTheUserAndSavesAnEditedNickname() {
        // The mobile field shows the signed-in user's number.
        assertEquals(user.get("mobile").getAsString(), ((TextView) activity.findViewById(R.id.tv_setting_account_info_mobile)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_setting_account_nickName)).setText("老王开车");
        AppTestSupport.tap(saveButton());
        ShadowLooper.idleMainLooper();

        // Saving updates both the server record and the user in the session.
        assertEquals("老王开车", user.get("nickname").getAsString());
        assertEquals("老王开车", Session.getInstance().getUser().nickName);
    }

    @Test
    public void aOneLetterNicknameIsNotSaved() {
        ((EditText) activity.findViewById(R.id.et_setting_account_nickName)).setText("王");
        AppTestSupport.tap(saveButton());
        ShadowLooper.idleMainLooper();

        // One character fails the nickname check and shows that string's toast. The server keeps
        // the default nickname, "user" plus the mobile from index 7: for 13977770011 that is
        // user0011.
        assertEquals(activity.getString(R.string.user_info_fragment_toast_nick_check_error), ShadowToast.getTextOfLatestToast());
        assertEquals("user" + user.get("mobile").getAsString().substring(7), user.get("nickname").getAsString());
    }

    /** A picture from the gallery is cropped square in EditHeadImageActivity, then uploaded as the avatar. */
    @Test
    public void aPickedPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300x200 PNG that is not square, so the crop has to cut it down to its shorter
            // side.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoFragment fragment = (UserInfoFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_me_fragment_host);
        // Calls the fragment directly with the result a gallery pick would return, with the file
        // path in img_path.
        fragment.onActivityResult(UserInfoFragment.REQUEST_PHOTOS_SELECT, Activity.RESULT_OK,
                new Intent().putExtra("img_path", picture.getPath()));
        // The picked image goes on to the crop editor, which is started for a result.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditHeadImageActivity.class.getName(), edit.getComponent().getClassName());

        EditHeadImageActivity editor = Robolectric.buildActivity(EditHeadImageActivity.class, edit).setup().get();
        // the picture to crop fills the screen under the editor's bar; its save text is tapped where it shows
        ViewGroup bar = editor.findViewById(R.id.toolbar);
        // The crop view fills the screen below the bar: from y 48 down to 800, across the full 411
        // width.
        assertEquals(new android.graphics.Rect(0, 48, 411, 800), AppTestSupport.onScreen(editor.findViewById(R.id.cvl_edit)));
        // Toolbar child 3 is the save text. Tapping it finishes the editor with the cropped image.
        AppTestSupport.tap(bar.getChildAt(3));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        byte[] cropped = shadowOf(editor).getResultIntent().getByteArrayExtra("bitmapByte");
        Bitmap square = BitmapFactory.decodeByteArray(cropped, 0, cropped.length);
        // The 300x200 picture comes back as a 200x200 square, encoded as bytes in bitmapByte.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        // The editor's result is passed back to the fragment, which uploads the image. The server
        // stores a figure_url that starts with /img/avatar_ and the user id. The session's
        // figureUrl is the server address plus that path.
        fragment.onActivityResult(UserInfoFragment.REQUEST_IMAGE_EDITOR, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(user.get("figure_url").getAsString().startsWith("/img/avatar_" + user.get("id").getAsLong() + "_"));
        assertEquals(MeTestServer.start().url() + user.get("figure_url").getAsString(), Session.getInstance().getUser().figureUrl);
    }

    /** 头像 → 拍照, the permissions granted: the camera is asked to write the picture to a content URI of the app's files. */
    @Test
    public void takingAPhotoStartsTheCameraWithAContentUri() {
        // Granting both permissions first keeps the system permission prompt out of the flow.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.rl_setting_account_info_avatar).performClick();
        // From the avatar menu, the first option is chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_modify_button1).performClick();
        ShadowLooper.idleMainLooper();
        // the first time, a note says why the camera is asked for
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI whose authority is the app's package plus .fileprovider, not
        // a plain file path.
        assertEquals("content", output.getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());
    }
}
