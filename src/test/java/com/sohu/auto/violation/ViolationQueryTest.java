/*
 * Drives the violation screens against the shared local server under Robolectric's paused looper,
 * so work posted to the main thread runs only when ViolationServer.waitFor idles the looper and
 * polls a condition. The server starts once for the class, and each test signs in with its own
 * owner token before storing a car, so the cars each test stores stay apart. One test reaches
 * ViolationActivity by tapping the owner-service card and building the route intent that tap
 * starts, then checks the list, count and plate and the pay hand-off. The other test opens the
 * activity directly for a car with an empty engine number.
 */
package com.sohu.auto.violation;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.violation.ui.activity.ChooseViolationActivity;
import com.sohu.auto.violation.ui.activity.ViolationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViolationQueryTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ViolationServer.start();
    }

    /**
     * Signs in as the owner before storing the car, then passes the stored id and the plate as the
     * carId and carNumber extras; setup() takes the activity through create, start and resume.
     */
    private ViolationActivity open(String owner, String lpn, String esn) {
        ViolationServer.login(owner);
        int id = ViolationServer.car(server, owner, lpn, esn);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationActivity.class)
                .putExtra("carId", id).putExtra("carNumber", lpn);
        return Robolectric.buildActivity(ViolationActivity.class, intent).setup().get();
    }

    /**
     * A tap on the car's card in the first tab opens the car's violations through the route; on a 411x800
     * screen the plate on top, the list, and the count with its pay button at the foot, which takes a tap.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theCarsCardOpensItsUnhandledViolationsFromTheServer() throws Exception {
        ViolationServer.login("vt-query");
        ViolationServer.car(server, "vt-query", "京A12345", "123456");
        OwnerServiceTest.Host host = Robolectric.buildActivity(OwnerServiceTest.Host.class).setup().get();
        ViolationServer.waitFor(() -> host.findViewById(R.id.vp_owner_service_cards) != null);
        ViewPager cards = host.findViewById(R.id.vp_owner_service_cards);
        // Waits for a single card whose unhandled count already reads "2", so the click below
        // lands on a card filled from the server.
        ViolationServer.waitFor(() -> cards.getChildCount() == 1
                && "2".equals(((TextView) cards.findViewById(R.id.tv_card_un_handled)).getText().toString()));

        cards.findViewById(R.id.rl_card_root).performClick();
        // Robolectric only records an activity start, so the test takes the recorded intent and
        // builds the ViolationActivity from it itself.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViolationActivity activity = Robolectric.buildActivity(ViolationActivity.class, route).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_violation_list);
        ViolationServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // two unhandled, both payable; the handled one is not listed
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_violation_count)).getText().toString());
        // The plate comes back split after its first two characters, so "京A12345" is shown as "京A
        // 12345".
        assertEquals("京A 12345", ((TextView) activity.findViewById(R.id.tv_violation_detail_car_number)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_violation_no_content).getVisibility());

        assertOnScreen(activity.findViewById(R.id.iv_close_violation), activity.findViewById(R.id.tv_violation_detail_car_number),
                activity.findViewById(R.id.ll_on_spot_item), list.getChildAt(1), activity.findViewById(R.id.tv_violation_count));
        tap(activity.findViewById(R.id.tv_button_punish_pay));
        // The pay tap can start its screen on a later main-loop pass, so the wait only peeks, and
        // the following line consumes the intent to check which class it targets.
        ViolationServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(ChooseViolationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCarMissingItsEngineNumberShowsNoViolations() throws Exception {
        ViolationActivity activity = open("vt-query-2", "京A12345", "");
        View noContent = activity.findViewById(R.id.ll_violation_no_content);
        // Also requires that the price inquiry was sent, so a no-content view that is visible
        // before any answer arrives cannot end the wait early.
        ViolationServer.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("inquiryAndCalPrice"))
                && noContent.getVisibility() == View.VISIBLE);
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_violation_count)).getText().toString());
    }
}
