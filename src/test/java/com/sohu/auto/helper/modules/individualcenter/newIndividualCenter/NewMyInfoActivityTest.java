/*
 * Drives the profile screen against the local stub server for a signed-in user set on the
 * application. A gender picked from the menu and a city returned by the city list are shown,
 * written to the user object and saved to the server's earlier_user_profiles records, found by
 * said. Child screen results are fed in with receiveResult: a long name from the editor is shown
 * short, and an album picture passes through the head image editor and is uploaded. The camera
 * choice must hand out a FileProvider content URI with write permission.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** My info shows the signed-in user's profile; a gender picked and a city chosen are saved and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewMyInfoActivityTest {

	/**
	 * Reads a TextView's text by id as a String, for equals.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndSavesTheGenderAndCity() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		User user = new User();
		user.said = "sa-myinfo";
		user.nickName = "车主小王";
		user.trueName = "王小明";
		// sex 1 shows as 男; the second menu entry below sets 0, shown as 女.
		user.sex = 1;
		user.birth = "1990-01-01";
		user.cityName = "北京";
		user.licneceNum = "110101199001011234";
		((AutoApplication) RuntimeEnvironment.getApplication()).sUser = user;
		NewMyInfoActivity a = Robolectric.buildActivity(NewMyInfoActivity.class).setup().get();
		assertEquals("车主小王", text(a, R.id.nameTextView));
		assertEquals("王小明", text(a, R.id.realnameTextView));
		assertEquals("男", text(a, R.id.genderTextView));
		assertEquals("1990-01-01", text(a, R.id.birthdayTextView));
		assertEquals("北京", text(a, R.id.cityTextView));
		assertEquals("110101199001011234", text(a, R.id.licenceNumberTextView));

		a.findViewById(R.id.genderLayout).performClick();
		// The gender choices appear in the latest dialog; secondMenu is 女.
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.secondMenu).performClick();
		// Polls for up to 10000 ms, because the view may update only later.
		AppTestSupport.waitUntil(() -> "女".equals(text(a, R.id.genderTextView)), 10000);
		assertEquals("女", text(a, R.id.genderTextView));
		assertEquals(0, user.sex);

		a.findViewById(R.id.cityLayout).performClick();
		// The city list is started for a result; its intent is taken here so the result can be
		// delivered back to it.
		ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CityListAcitivity.class.getName(), chooser.intent.getComponent().getClassName());
		Intent chosen = new Intent();
		chosen.putExtra("name", "上海");
		// Acts as the city list returning 上海 under the extra "name".
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, chosen);
		AppTestSupport.waitUntil(() -> "上海".equals(text(a, R.id.cityTextView)), 10000);
		assertEquals("上海", user.cityName);
		// Looks up the server's stored profile by said, which shows both changes reached it:
		// gender 0 and location 上海.
		JsonObject stored = server.records().find("earlier_user_profiles", "said", "sa-myinfo");
		assertEquals("0", stored.get("gender").getAsString());
		assertEquals("上海", stored.get("location").getAsString());

		a.findViewById(R.id.nameLayout).performClick();
		// The name row opens the name editor for a result.
		assertEquals(EditNameActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aLongNicknameIsShownShortAndKeptWhole() throws Exception {
		AppTestSupport.startServer();
		User user = new User();
		user.said = "sa-longname";
		user.nickName = "车主小王";
		((AutoApplication) RuntimeEnvironment.getApplication()).sUser = user;
		NewMyInfoActivity a = Robolectric.buildActivity(NewMyInfoActivity.class).setup().get();
		a.findViewById(R.id.nameLayout).performClick();
		Intent editor = shadowOf(a).getNextStartedActivityForResult().intent;
		// A 14-character name comes back from the editor.
		shadowOf(a).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("name", "一二三四五六七八九十甲乙丙丁"));
		// Shown as its first 10 characters plus "..."; the user object keeps all 14.
		assertEquals("一二三四五六七八九十...", text(a, R.id.nameTextView));
		assertEquals("一二三四五六七八九十甲乙丙丁", user.nickName);
	}

	@Test
	public void aPictureFromTheAlbumIsEditedAndUploaded() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		User user = new User();
		user.said = "sa-head";
		user.nickName = "车主小王";
		((AutoApplication) RuntimeEnvironment.getApplication()).sUser = user;
		NewMyInfoActivity a = Robolectric.buildActivity(NewMyInfoActivity.class).setup().get();
		a.findViewById(R.id.headLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.secondMenu).performClick();
		ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		// The avatar dialog's second entry opens the album with ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult editor = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(com.sohu.auto.helpernew.activity.EditHeadImageActivity.class.getName(), editor.intent.getComponent().getClassName());
		// The picked URI is passed on as a string under bitmapUri in the bundle extra.
		assertEquals("content://media/external/images/media/7", editor.intent.getBundleExtra("bundle").getString("bitmapUri"));
		// The editor returns the image bytes under bitmapByte; four bytes are enough to drive the
		// upload.
		shadowOf(a).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("bitmapByte", new byte[] { 1, 2, 3, 4 }));
		AppTestSupport.waitUntil(() -> user.headImg != null, 10000);
		JsonObject stored = server.records().find("earlier_user_profiles", "said", "sa-head");
		// The stored headImg is a path; the user object gets it prefixed with the server's
		// address.
		assertEquals(server.url() + stored.get("headImg").getAsString(), user.headImg);
	}

	/** 拍照 on the avatar row hands the camera a file of the app's FileProvider to write the picture to. */
	@Test
	public void theAvatarsCameraWritesThroughTheAppsFileProvider() throws Exception {
		AppTestSupport.startServer();
		User user = new User();
		user.said = "sa-camera";
		((AutoApplication) RuntimeEnvironment.getApplication()).sUser = user;
		// Marked mounted before the screen is built; the camera's output path below lies under
		// external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NewMyInfoActivity a = Robolectric.buildActivity(NewMyInfoActivity.class).setup().get();
		a.findViewById(R.id.headLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.firstMenu).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera gets a content URI of the app's FileProvider under
		// external/driverhelper/cache/headImage/, not a file path.
		assertTrue(output.toString(), output.toString().startsWith("content://com.sohu.auto.helper.fileprovider/external/driverhelper/cache/headImage/"));
		// The write permission lets the camera app store the picture through that URI.
		assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
	}
}
