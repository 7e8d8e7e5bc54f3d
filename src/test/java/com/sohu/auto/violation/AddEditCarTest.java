/*
 * Tests the add/edit car form against the violation stub server, which is started once for the
 * class. The main looper is paused, so posted UI work runs only when the looper is advanced; every
 * wait on server-driven state therefore goes through ViolationServer.waitFor. Each test logs in an
 * owner of its own, which keeps one test's stored cars out of another's lookups. Every test waits
 * for the save button to be enabled before using the form. Outcomes are checked in two places: the
 * server's records, and the ViolationUpdateEvents collected from EventBus between register and
 * unregister.
 */
package com.sohu.auto.violation;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.violation.event.ViolationUpdateEvent;
import com.sohu.auto.violation.ui.activity.EditCarActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddEditCarTest {
    /**
     * One server for the whole class, so its records keep the cars written by every earlier test.
     */
    private static LocalServer server;
    /**
     * JUnit builds a new instance for each test, so this list starts empty and events.get(0) is
     * the first event of the running test.
     */
    private final List<ViolationUpdateEvent> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ViolationServer.start();
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdate(ViolationUpdateEvent event) {
        events.add(event);
    }

    @Test
    public void addsCarAfterRefusingAnEmptyPlate() throws Exception {
        ViolationServer.login("vt-add");
        // No carId extra, so the form opens for adding a new car.
        EditCarActivity activity = Robolectric.buildActivity(EditCarActivity.class).setup().get();
        Button save = activity.findViewById(R.id.bt_edit_car_fragment_save_or_add);
        ViolationServer.waitFor(save::isEnabled);
        // The plate prefix defaults to 京 before anything is chosen.
        assertEquals("京", ((TextView) activity.findViewById(R.id.tv_edit_car_fragment_select_prefix)).getText().toString());
        // only this screen's form: none of the earlier version's car form buttons
        assertNull(activity.findViewById(R.id.deleteCarButton));
        assertNull(activity.findViewById(R.id.saveCarButton));

        // With the plate still empty, saving is refused with the plate-number toast.
        save.performClick();
        assertEquals("请输入正确车牌号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_edit_car_fragment_license)).setText("b12345");
        // Beijing asks for the last 6 characters of the engine number only
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_edit_car_fragment_esn).getVisibility());
        // For this prefix only the engine-number field shows; the VIN row is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_edit_car_fragment_vin).getVisibility());
        ((EditText) activity.findViewById(R.id.et_edit_car_fragment_esn)).setText("65432");
        // Five digits are refused because exactly the last six are asked for.
        save.performClick();
        assertEquals("请输入发动机号后6位", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_edit_car_fragment_esn)).setText("654321");
        save.performClick();
        // A valid save ends with the activity finishing, which is waited for because the save
        // answers asynchronously.
        ViolationServer.waitFor(activity::isFinishing);

        // The stored plate is the prefix joined to the upper-cased text: 京 plus "b12345" becomes
        // 京B12345.
        JsonObject car = server.records().find("violation_cars", "lpn", "京B12345");
        assertNotNull(car);
        assertEquals("vt-add", car.get("owner").getAsString());
        assertEquals("654321", car.get("esn").getAsString());
        assertEquals("add", events.get(0).operationType);
        // The add event's carId is the id the server assigned to the new record.
        assertEquals(car.get("id").getAsInt(), events.get(0).carId.intValue());
    }

    /** A Beijing plate typed, then an area the lookup doesn't serve: its fields go and saving is refused. */
    @Test
    public void switchingToAnAreaNotServedRefusesTheSave() throws Exception {
        ViolationServer.login("vt-add-area");
        EditCarActivity activity = Robolectric.buildActivity(EditCarActivity.class).setup().get();
        Button save = activity.findViewById(R.id.bt_edit_car_fragment_save_or_add);
        ViolationServer.waitFor(save::isEnabled);
        ((EditText) activity.findViewById(R.id.et_edit_car_fragment_license)).setText("B12345");
        ((EditText) activity.findViewById(R.id.et_edit_car_fragment_esn)).setText("654321");

        // The prefix tap opens a dialog holding the area grid; clicking position 1 chooses that
        // area, and the prefix text follows.
        activity.findViewById(R.id.tv_edit_car_fragment_select_prefix).performClick();
        GridView areas = ShadowDialog.getLatestDialog().findViewById(R.id.gv_license_area);
        areas.performItemClick(null, 1, 1);     // 津
        assertEquals("津", ((TextView) activity.findViewById(R.id.tv_edit_car_fragment_select_prefix)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_edit_car_fragment_esn).getVisibility());

        // Clearing earlier toasts ensures the toast read next comes from this click alone.
        ShadowToast.reset();
        save.performClick();
        assertEquals("暂不支持天津地区的查询", ShadowToast.getTextOfLatestToast());
    }

    /** As a new user on a 411x800 screen: the form below its bar, typed on its own keyboard and saved, all by taps. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aNewUserTypesTheCarOnTheFormsKeyboardAndSavesItByTaps() throws Exception {
        ViolationServer.login("vt-touch");
        EditCarActivity activity = Robolectric.buildActivity(EditCarActivity.class).setup().get();
        Button save = activity.findViewById(R.id.bt_edit_car_fragment_save_or_add);
        ViolationServer.waitFor(save::isEnabled);
        EditText lpn = activity.findViewById(R.id.et_edit_car_fragment_license);
        assertOnScreen(activity.findViewById(R.id.toolbar), activity.findViewById(R.id.tv_edit_car_fragment_select_prefix),
                lpn, activity.findViewById(R.id.fl_scan_vehicle_card), save);

        // Tapping the field is what brings up the form's own key panel; the text is entered only
        // through its keys, never by setText.
        tap(lpn);
        type(activity, "C24680");
        assertEquals("C24680", lpn.getText().toString());
        EditText esn = activity.findViewById(R.id.et_edit_car_fragment_esn);
        tap(esn);
        type(activity, "135790");
        tap(save);
        ViolationServer.waitFor(activity::isFinishing);
        // The typed plate is joined to the default 京 prefix, and the saved record holds the engine
        // number entered on the keys.
        assertEquals("135790", server.records().find("violation_cars", "lpn", "京C24680").get("esn").getAsString());
    }

    /** Taps the form's keyboard keys of the text, one by one. */
    private static void type(EditCarActivity activity, String text) {
        // findViewsWithText appends its matches, so the list is cleared before each character.
        // FIND_VIEWS_WITH_TEXT matches case-insensitively on contained text, and the first match
        // is the one tapped. A character with no matching key makes keys.get(0) throw.
        ArrayList<View> keys = new ArrayList<>();
        for (char c : text.toCharArray()) {
            keys.clear();
            activity.findViewById(R.id.ll_keyboard).findViewsWithText(keys, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            tap(keys.get(0));
        }
    }

    /** The owner's car in the records (vin 111111, engine 222222); its id. */
    private static int storedCar(String owner, String lpn) {
        // Writes the car straight into the records, bypassing the form, and returns the id the
        // records assign so the test can open it for editing.
        JsonObject stored = new JsonObject();
        stored.addProperty("owner", owner);
        stored.addProperty("lpn", lpn);
        stored.addProperty("vin", "111111");
        stored.addProperty("esn", "222222");
        return server.records().add("violation_cars", stored).get("id").getAsInt();
    }

    private static EditCarActivity edit(int id) {
        // An int carId extra opens the form in edit mode for that stored car.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCarActivity.class).putExtra("carId", id);
        return Robolectric.buildActivity(EditCarActivity.class, intent).setup().get();
    }

    @Test
    public void editsTheCarItWasGiven() throws Exception {
        ViolationServer.login("vt-edit");
        int id = storedCar("vt-edit", "粤A88888");
        EditCarActivity activity = edit(id);
        Button save = activity.findViewById(R.id.bt_edit_car_fragment_save_or_add);
        ViolationServer.waitFor(save::isEnabled);
        EditText lpn = activity.findViewById(R.id.et_edit_car_fragment_license);
        // The stored plate is split between two views: 粤 goes to the prefix view and A88888 to the
        // plate field.
        assertEquals("A88888", lpn.getText().toString());
        assertEquals("粤", ((TextView) activity.findViewById(R.id.tv_edit_car_fragment_select_prefix)).getText().toString());
        EditText vin = activity.findViewById(R.id.et_edit_car_fragment_vin);
        assertEquals("111111", vin.getText().toString());

        vin.setText("333333");
        save.performClick();
        ViolationServer.waitFor(activity::isFinishing);

        // The record is looked up again by its id, given as a string, to see the changed VIN.
        assertEquals("333333", server.records().find("violation_cars", "id", String.valueOf(id)).get("vin").getAsString());
        assertEquals("update", events.get(0).operationType);
        // The edit posts an update event, not an add, for the same car id.
        assertTrue(events.get(0).carId == id);
    }

    @Test
    public void deletesTheCarOnlyOnceConfirmed() throws Exception {
        ViolationServer.login("vt-delete");
        int id = storedCar("vt-delete", "粤A77777");
        EditCarActivity activity = edit(id);
        // The method reference is bound to the button found at this point, so the wait checks that
        // exact view.
        ViolationServer.waitFor(activity.findViewById(R.id.bt_edit_car_fragment_save_or_add)::isEnabled);

        // the action bar's right-hand text: 删除, shown to the user
        TextView delete = (TextView) ((ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(3);
        assertTrue(delete.isShown());
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这辆车吗？", ((TextView) ask.findViewById(com.sohu.auto.base.R.id.tv_dialog_content_message)).getText().toString());
        // Cancelling the confirmation leaves the record in place.
        ask.findViewById(com.sohu.auto.base.R.id.bt_dialog_cancel).performClick();
        assertNotNull(server.records().find("violation_cars", "id", String.valueOf(id)));

        delete.performClick();
        // Confirming deletes the car; the activity finishes, and afterwards find returns null for
        // the id.
        ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.bt_dialog_ok).performClick();
        ViolationServer.waitFor(activity::isFinishing);
        assertEquals(null, server.records().find("violation_cars", "id", String.valueOf(id)));
        assertEquals("delete", events.get(0).operationType);
    }
}
