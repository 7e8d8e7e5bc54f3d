/*
 * Exercises the picture-upload screen for the order held in OrderManager, signed in as u1001
 * against the rule's local server. order() builds order 102 with one plated violation.
 * sendAPicture() writes a real small PNG into a temporary folder, passes its file URI to the
 * screen and taps send without waiting. A successful upload finishes the screen and gives status 9
 * and one user image, both on the order and in the server's record. An unknown order id shows a
 * network toast and leaves the order untouched. A last test checks the content URI that the camera
 * intent writes to.
 */
package com.sohu.auto.helper.modules.pay;

import static com.sohu.auto.helper.modules.pay.PayTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.sohu.auto.helpernew.data.OrderManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Uploading the pictures of an order: refused without one, else sent with the order and kept by the server; an upload the server refuses leaves the order as it was. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class UploadImageScreenTest {

	/**
	 * Gives each test a fresh folder for the picture file, removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	@Before
	public void setUp() throws Exception {
		// The upload is sent as the signed-in u1001, so sign-in must happen before any screen is
		// built.
		PayTestServer.signIn();
	}

	/**
	 * Stores the order in the manager before the screen is built; its plate is what the carNum
	 * view shows.
	 */
	private Order order() {
		Order order = new Order();
		order.setOrderId(102);
		Violation violation = new Violation();
		violation.setPlateNo("京A12345");
		order.addViloation(violation);
		OrderManager.getInstance().setOrder(order);
		return order;
	}

	@Test
	public void nothingIsSentWithoutAPicture() {
		// Built with no intent extras, so no picture is chosen and send must stop at the toast
		// with the screen still open.
		order();
		UploadImageActivity activity = Robolectric.buildActivity(UploadImageActivity.class).setup().get();
		assertEquals("京A12345", ((TextView) activity.findViewById(R.id.carNum)).getText().toString());
		activity.findViewById(R.id.send).performClick();
		// Runs posted work so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先选择需要上传的图片！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	private UploadImageActivity sendAPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = folder.newFile("ticket.png");
		// ImageIO writes a real 40x30 PNG, so the file has decodable picture content rather than
		// being empty.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		Bundle bundle = new Bundle();
		// The picture reaches the screen as a file URI string under uri inside the nested bundle
		// extra.
		bundle.putString("uri", Uri.fromFile(picture).toString());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadImageActivity.class);
		intent.putExtra("bundle", bundle);
		UploadImageActivity activity = Robolectric.buildActivity(UploadImageActivity.class, intent).setup().get();
		activity.findViewById(R.id.send).performClick();
		return activity;
	}

	@Test
	public void thePictureGivenIsUploadedWithTheOrder() throws Exception {
		Order order = order();
		UploadImageActivity activity = sendAPicture();
		// Success shows as the screen finishing, so the test runs the main looper until then.
		await(activity::isFinishing);
		// 9 is the status a successful upload leaves on the order, alongside the one picture added
		// to its user images.
		assertEquals(9, order.getOrderStatus());
		assertEquals(1, order.getUserImages().size());
		// Checks the server's own record of order 102 for the same single picture and status 9.
		for (JsonObject o : server.records().list("earlier_agent_orders")) {
			if (o.getAsJsonObject("order").get("orderId").getAsInt() == 102) {
				assertEquals(1, o.getAsJsonArray("userImages").size());
				assertEquals(9, o.getAsJsonObject("order").get("orderStatus").getAsInt());
			}
		}
	}

	@Test
	public void anUploadTheServerRefusesLeavesTheOrderAsItWas() throws Exception {
		Order order = order();
		// The manager holds this same object, so changing the id here changes what the screen
		// sends.
		order.setOrderId(999); // an order the server doesn't hold
		UploadImageActivity activity = sendAPicture();
		// A refused upload is reported with this network toast instead of finishing the screen.
		await(() -> "网络状态不佳！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// 0 is the status of a new Order, so nothing was applied locally.
		assertEquals(0, order.getOrderStatus());
	}

	/** 拍照 on the add cell hands the camera a file of the app's FileProvider to write the picture to. */
	@Test
	public void theCameraWritesThroughTheAppsFileProvider() {
		order();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UploadImageActivity activity = Robolectric.buildActivity(UploadImageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The add cell opens a menu dialog whose second item, secondMenu, is 拍照.
		activity.findViewById(R.id.add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.secondMenu).performClick();
		// The camera is started for a result, so it is read from the for-result queue.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output must be a content URI under the app's FileProvider cache path, not a file
		// URI.
		assertTrue(output.toString(), output.toString().startsWith("content://com.sohu.auto.helper.fileprovider/external/driverhelper/cache/"));
		// Without the write grant, the camera could not write into the provider's URI.
		assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
	}
}
