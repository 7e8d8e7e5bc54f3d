package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.ui.activity.ChooseViolationActivity;
import com.sohu.auto.violation.utils.DataUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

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

    @Test
    public void payableViolationsAreChosenWithTheirTotalAndTheirAskedInfoGathered() throws Exception {
        ViolationServer.login("vt-choose");
        JsonObject car = new JsonObject();
        car.addProperty("owner", "vt-choose");
        car.addProperty("lpn", "京A12345");
        car.addProperty("vin", "");
        car.addProperty("esn", "123456");
        int id = server.records().add("violation_cars", car).get("id").getAsInt();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseViolationActivity.class)
                .putExtra("carId", String.valueOf(id)).putExtra("lpn", "京A12345");
        ChooseViolationActivity activity = Robolectric.buildActivity(ChooseViolationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_choose_violation);
        ViolationServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_choose_count)).getText().toString());
        // 200 + 20 service fee, 100 + 15 service fee
        assertEquals("335.00", ((TextView) activity.findViewById(R.id.tv_choose_total)).getText().toString());

        activity.findViewById(R.id.tv_choose_next).performClick();
        assertEquals(1, DataUtils.supplyInfoSet.size());
        assertEquals("driverName", ((Violation.HandInfo) DataUtils.supplyInfoSet.iterator().next()).name);
        assertEquals(1, DataUtils.supplyPhotoSet.size());
        assertEquals(2, DataUtils.supplyInfoUuIdSet.size());
    }
}
