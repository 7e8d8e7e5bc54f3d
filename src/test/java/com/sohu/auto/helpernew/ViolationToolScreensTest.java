/*
 * The tests cover ViolationDetailSecondaryActivity, built from a parcelled Violation, and
 * TrafficBureauLocActivity, which lists the bureaus of the city set on the application. The bureau
 * tests set sAdminCode and sAdminName, build the screen, hand it a position through
 * ToolServer.locate and poll until the loading panel is gone. tearDown ends the shared location
 * client before stopping the server, so no late location answer reaches a later test.
 */
package com.sohu.auto.helpernew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.TrafficBureauLocActivity;
import com.sohu.auto.helpernew.activity.ViolationDetailSecondaryActivity;
import com.sohu.auto.helpernew.entity.violate.Violation;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The violation's own detail page and the places that settle violations of the user's city. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolationToolScreensTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // These screens read the records that ToolServer loads from its own test resource.
        server = ToolServer.start();
    }

    @After
    public void tearDown() throws Exception {
        ToolServer.endLocating();
        TestServer.stop(server);
    }

    @Test
    public void secondaryDetailShowsTheGivenViolationAndLeadsToTheBureaus() {
        Violation violation = new Violation();
        violation.address = "长安街";
        violation.behavior = "闯红灯";
        // A zero time and null points are edge values; the null points show as "-".
        violation.time = 0L;
        violation.fineNumber = 200;
        violation.deductPoints = null;
        violation.code = "1625";
        Bundle bundle = new Bundle();
        bundle.putParcelable("violation", Parcels.wrap(violation));
        // The plate is given in lower case, and the title shows it in upper case.
        bundle.putString("violation_car", "京a12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationDetailSecondaryActivity.class)
                .putExtra("violation_bundle", bundle);
        ViolationDetailSecondaryActivity activity = Robolectric.buildActivity(ViolationDetailSecondaryActivity.class, intent)
                .setup().get();

        assertEquals("京A12345", text(activity, R.id.actionbar_title));
        assertEquals("长安街", text(activity, R.id.tv_violation_detail_item_s_address));
        assertEquals("闯红灯", text(activity, R.id.tv_violation_detail_item_s_behavior));
        assertEquals("200", text(activity, R.id.tv_violation_detail_item_s_fine_num));
        assertEquals("-", text(activity, R.id.tv_violation_detail_item_s_points));
        assertEquals("1625", text(activity, R.id.tv_violation_detail_item_s_code));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_violation_detail_s_basis).getVisibility());

        // The shadow only records the intent, so the bureau screen is checked by class name and is
        // not opened.
        activity.findViewById(R.id.tv_violation_detail_item_s_deal_address).performClick();
        assertEquals(TrafficBureauLocActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bureausOfTheUsersCityAreListedNearestFirst() throws Exception {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // The city whose bureaus are listed is set on the application before the activity is
        // built.
        app.sAdminCode = "110000";
        app.sAdminName = "北京";
        TrafficBureauLocActivity activity = Robolectric.buildActivity(TrafficBureauLocActivity.class).setup().get();
        // The loading panel is shown while no position has arrived.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_content_rl).getVisibility());
        // No location service runs, so the screen waits until this position is delivered to its
        // listener.
        ToolServer.locate(39.97, 116.29); // beside the Haidian office
        ToolServer.await(() -> activity.findViewById(R.id.loading_content_rl).getVisibility() == View.GONE);

        assertEquals("北京", text(activity, R.id.city_name));
        ListView list = (ListView) activity.findViewById(R.id.peccancy_dispose_address);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_list).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Two bureaus are listed, with the one nearest the given position first and the other
        // second.
        assertEquals("海淀交通支队", activity.getCurrentPdai().getName());
        assertEquals("西城交通支队", activity.getAddressList().get(1).getName());

        // The map button shows the map panel in place of the list.
        activity.findViewById(R.id.map_rb).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_map).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_list).getVisibility());
    }

    @Test
    public void aCityWithNoBureauShowsTheEmptyPanel() throws Exception {
        ((AutoApplication) RuntimeEnvironment.getApplication()).sAdminCode = "310000";
        ((AutoApplication) RuntimeEnvironment.getApplication()).sAdminName = "上海";
        TrafficBureauLocActivity activity = Robolectric.buildActivity(TrafficBureauLocActivity.class).setup().get();
        // The Shanghai records hold no bureau, so once a position arrives, the empty panel shows
        // in place of the list.
        ToolServer.locate(31.2, 121.4);
        ToolServer.await(() -> activity.findViewById(R.id.loading_content_rl).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_content_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_list).getVisibility());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
