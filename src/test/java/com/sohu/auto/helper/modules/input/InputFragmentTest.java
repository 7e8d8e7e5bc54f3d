/*
 * Hosts InputFragment in a bare FragmentActivity and records what reaches its send listener in two
 * lists: sent for text and images for picture paths. Text sending is checked by clicking send
 * before and after typing. Picture picking taps through ChooseImageDialog and reads the intent the
 * host was asked to start. It then calls onActivityResult directly with the fragment's request
 * codes, so no gallery or camera actually runs.
 */
package com.sohu.auto.helper.modules.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The chat input bar sends typed text, refuses empty text, and picks a picture through its dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class InputFragmentTest {

	/**
	 * Filled only by the listener that open installs; JUnit makes a new instance for each test, so
	 * each test starts with empty lists.
	 */
	private final List<String> sent = new ArrayList<String>();
	private final List<String> images = new ArrayList<String>();

	private InputFragment open(FragmentActivity host) {
		InputFragment f = InputFragment.newInstance();
		f.setOnSendListener(new OnSendListener() {
			@Override
			public void onSend(String msg) {
				sent.add(msg);
			}

			@Override
			public void onSendImage(String filePath) {
				images.add(filePath);
			}
		});
		// commitNow attaches the fragment at once, so getView is non-null as soon as open returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	/** A tap after the double-tap guard of the app's click listeners has passed. */
	private static void tap(android.view.View v) throws InterruptedException {
		// Sleeping before the click, not after it, keeps every tap at least 550 ms from whatever
		// tap came before, including one made earlier in the same test.
		Thread.sleep(550);
		v.performClick();
	}

	@Test
	public void sendsTypedTextAndRefusesAnEmptyOne() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		InputFragment f = open(host);
		EditText text = (EditText) f.getView().findViewById(R.id.et_conversation_content);
		// Send is clicked with the box still empty and must not reach the listener.
		f.getView().findViewById(R.id.bt_send_msg).performClick();
		assertTrue(sent.isEmpty());
		text.setText("你好");
		f.getView().findViewById(R.id.bt_send_msg).performClick();
		// The typed text reaches onSend unchanged, and the box is then cleared.
		assertEquals("你好", sent.get(0));
		assertEquals("", text.getText().toString());
	}

	@Test
	public void thePictureDialogStartsTheGalleryAndHandsOnThePickedFile() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		InputFragment f = open(host);
		tap(f.getView().findViewById(R.id.iv_choose_image));
		// getLatestDialog returns the dialog the tap just opened; the cast fails if it is of
		// another type.
		ChooseImageDialog dialog = (ChooseImageDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		tap(dialog.findViewById(R.id.bt_choose_from_gallery));
		assertFalse(dialog.isShowing());
		Intent pick = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		f.onActivityResult(InputFragment.REQUEST_CODE_SELECT_PIC_FROM_GALLERY, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/DCIM/car.jpg")));
		assertEquals("/sdcard/DCIM/car.jpg", images.get(0));
		// A cancelled result with null data adds nothing, so the list still holds only the earlier
		// path.
		f.onActivityResult(InputFragment.REQUEST_CODE_SELECT_PIC_FROM_GALLERY, Activity.RESULT_CANCELED, null);
		assertEquals(1, images.size());
	}

	/** 拍照 hands the camera a file of the app's FileProvider to write to, and the photo's path is sent. */
	@Test
	public void theCameraWritesThroughTheAppsFileProvider() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		InputFragment f = open(host);
		tap(f.getView().findViewById(R.id.iv_choose_image));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_choose_from_camera));
		Intent camera = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.toString(), output.toString().startsWith("content://com.sohu.auto.helper.fileprovider/"));
		assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
		// Data is null because the camera writes to the URI it was given; the path passed on must
		// lie under the host's external cache directory.
		f.onActivityResult(InputFragment.REQUEST_CODE_SELECT_PIC_FROM_CAMERA, Activity.RESULT_OK, null);
		assertTrue(images.get(0), images.get(0).startsWith(host.getExternalCacheDir().getPath()));
	}
}
