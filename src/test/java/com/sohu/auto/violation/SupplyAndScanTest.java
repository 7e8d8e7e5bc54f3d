/*
 * Tests two pages: the supplementary-info page, opened with a car's extras, and the licence
 * scanner, whose gallery and close buttons are clicked directly. The scanner test sends a small
 * generated picture back as the gallery's result and waits for the page to finish with the
 * recognition-failure message. A stub server is started once for the class, and the supply test
 * logs in before building its page.
 */
package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sohu.auto.base.widget.galleryselector.ImageSelectorActivity;
import com.sohu.auto.violation.ui.activity.ScanLicenseActivity;
import com.sohu.auto.violation.ui.activity.SupplyInfoActivity;
import com.sohu.auto.violation.utils.DataUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The supplementary-info page and the licence scanner. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SupplyAndScanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ViolationServer.start();
    }

    @Test
    public void supplyInfoPageNamesThePlateAndCloses() throws Exception {
        ViolationServer.login("vt-supply");
        // DataUtils holds these sets in static fields that outlive a single test in the same
        // process, so they are emptied before the page is built.
        DataUtils.supplyInfoSet.clear();
        DataUtils.supplyPhotoSet.clear();
        // The plate 京A12345 from these extras reappears in both section headings asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyInfoActivity.class)
                .putExtra("carId", 7L).putExtra("lpn", "京A12345").putExtra("money", 200.0)
                .putExtra("isSupplyExtra", true).putExtra("orderCoder", "o-none");
        SupplyInfoActivity activity = Robolectric.buildActivity(SupplyInfoActivity.class, intent).setup().get();
        ViolationServer.waitFor(() -> activity.findViewById(R.id.tv_top_title) != null);
        assertEquals("补充资料", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals("（ 请填写京A12345的相关信息 ）",
                ((TextView) activity.findViewById(R.id.tv_car_number)).getText().toString());
        assertEquals("（ 请上传京A12345的相关信息 ）",
                ((TextView) activity.findViewById(R.id.tv_photo_car_number)).getText().toString());
        // The close icon finishes the page.
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannerOpensGalleryAndReportsAnUnrecognisedPicture() throws Exception {
        ActivityController<ScanLicenseActivity> controller = Robolectric.buildActivity(ScanLicenseActivity.class).setup();
        ScanLicenseActivity scan = controller.get();
        scan.findViewById(R.id.ll_scan_gallery).performClick();
        // Robolectric records the started intent instead of opening the gallery, so the test
        // inspects the intent and answers it itself.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSelectAvatar", false));

        // a picked picture goes to the recognition service, which recognises no card here
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plate.png");
        // Writes an 8 by 8 ARGB_8888 bitmap as a PNG into the cache directory, giving a readable
        // image file with no licence in it.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the gallery's result as if the user had picked this file, passing its path in
        // the img_path extra.
        shadowOf(scan).receiveResult(next, android.app.Activity.RESULT_OK,
                new Intent().putExtra("img_path", picture.getAbsolutePath()));
        // The recognition answer arrives later, so the test waits for the page to finish before
        // reading the toast.
        ViolationServer.waitFor(scan::isFinishing);
        // The expected text comes from the app's recognize_fail string resource.
        assertEquals(scan.getString(R.string.recognize_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannerCloses() {
        ScanLicenseActivity scan = Robolectric.buildActivity(ScanLicenseActivity.class).setup().get();
        // The close icon finishes the scanner without any picture being chosen.
        scan.findViewById(R.id.iv_close_scan).performClick();
        assertTrue(scan.isFinishing());
    }
}
