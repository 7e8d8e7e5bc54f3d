/*
 * Tests the choose-violations screen and the supply-info step that follows it, against the
 * violation stub server with a paused main looper. chooseAll is the shared setup: it logs in an
 * owner, stores car 京A12345 for them and opens the choosing screen for that car. It waits until
 * both of the car's violations are listed. Tapping next gathers the asked info, photos and
 * violation uuids into DataUtils' static sets. The second test carries the started intent into
 * SupplyInfoActivity, fills its fields, picks a photo and checks the order the server records.
 */
package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.ui.activity.ChooseViolationActivity;
import com.sohu.auto.violation.ui.activity.SupplyInfoActivity;
import com.sohu.auto.violation.utils.DataUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing the violations to have handled: the payable ones are chosen with their total, and the
 * info and photos they ask for are gathered once each for the next step.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChooseViolationTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ViolationServer.start();
    }

    private ChooseViolationActivity chooseAll(String owner) throws Exception {
        ViolationServer.login(owner);
        // The car is stored directly through the server helper, and its id is passed below as a
        // string extra together with the plate.
        int id = ViolationServer.car(server, owner, "京A12345", "123456");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseViolationActivity.class)
                .putExtra("carId", String.valueOf(id)).putExtra("lpn", "京A12345");
        ChooseViolationActivity activity = Robolectric.buildActivity(ChooseViolationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_choose_violation);
        // The list fills once the server answers, so the test waits for both violation rows.
        ViolationServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        return activity;
    }

    @Test
    public void payableViolationsAreChosenWithTheirTotalAndTheirAskedInfoGathered() throws Exception {
        ChooseViolationActivity activity = chooseAll("vt-choose");
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_choose_count)).getText().toString());
        // 200 + 20 service fee, 100 + 15 service fee
        assertEquals("335.00", ((TextView) activity.findViewById(R.id.tv_choose_total)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_choose_violation);
        // measure(0, 0) measures with an unspecified size; the layout then gives the list a
        // 480x2000 box, so it binds rows as children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getChildCount());     // both rows on one screen

        activity.findViewById(R.id.tv_choose_next).performClick();
        // The two chosen violations ask for one info item (driverName) and one photo between them,
        // each gathered only once, while both violations' uuids are kept.
        assertEquals(1, DataUtils.supplyInfoSet.size());
        assertEquals("driverName", ((Violation.HandInfo) DataUtils.supplyInfoSet.iterator().next()).name);
        assertEquals(1, DataUtils.supplyPhotoSet.size());
        assertEquals(2, DataUtils.supplyInfoUuIdSet.size());
    }

    /** 补充资料: the asked info, the contact and the photo go with the order; an empty field is refused. */
    @Test
    public void theAskedInfoAndPhotoAreSentWithTheOrder() throws Exception {
        chooseAll("vt-supply-order").findViewById(R.id.tv_choose_next).performClick();
        // Tapping next started SupplyInfoActivity; building it from that same intent gives it the
        // extras the choosing screen passed on.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SupplyInfoActivity supply = Robolectric.buildActivity(SupplyInfoActivity.class, next).setup().get();
        RecyclerView infos = supply.findViewById(R.id.rv_supply_info);
        // the form is filled once the cached-info request answers
        ViolationServer.waitFor(() -> infos.getAdapter().getItemCount() > 0);
        // layout() is needed here so the three rows exist as children for the getChildAt calls
        // below.
        assertEquals(3, layout(infos).getAdapter().getItemCount());     // contact, contact phone, driver's name

        supply.findViewById(R.id.tv_next_button).performClick();
        // With every field empty, the contact is the first one checked and refused.
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        String[] typed = {"王五", "13912345678", "王五"};
        for (int i = 0; i < 3; i++) {
            ((EditText) infos.getChildAt(i).findViewById(R.id.et_supply_info_item_content)).setText(typed[i]);
        }

        // the photo: picked from the gallery
        File picture = File.createTempFile("licence", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(supply.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        layout(supply.findViewById(R.id.rv_supply_photo)).getChildAt(0).findViewById(R.id.ll_photo_cover).performClick();
        // The dialog's second button starts an activity for result. The test waits for that
        // request and answers it with RESULT_OK and the picture's path, in place of a real
        // gallery.
        ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.tv_modify_button2).performClick();
        ViolationServer.waitFor(() -> shadowOf(supply).peekNextStartedActivityForResult() != null);
        shadowOf(supply).receiveResult(shadowOf(supply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("img_path", picture.getPath()));

        supply.findViewById(R.id.tv_next_button).performClick();
        // The order reaches the server asynchronously, so the test waits for its record before
        // reading it.
        ViolationServer.waitFor(() -> server.records().find("violation_orders", "owner", "vt-supply-order") != null);
        JsonObject order = server.records().find("violation_orders", "owner", "vt-supply-order");
        assertEquals("王五", order.get("contacts").getAsString());
        assertEquals("13912345678", order.get("contactTelphone").getAsString());
        // One order carries the uuids of both chosen violations.
        assertEquals(2, order.getAsJsonArray("uuids").size());
        assertEquals("王五", order.getAsJsonObject("handlInfoMap").get("driverName").getAsString());
        // The image map is expected to hold one entry, and its value is a path ending in the temp
        // file's name.
        String photo = order.getAsJsonObject("handlInfoImgMap").entrySet().iterator().next().getValue().getAsString();
        assertTrue(photo, photo.endsWith(picture.getName()));
        ViolationServer.waitFor(supply::isFinishing);
    }

    /**
     * Measures with an exact width of 480 and at most 2000 in height, then lays out, so the list's
     * rows become children; the list is returned for chaining.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        return list;
    }
}
