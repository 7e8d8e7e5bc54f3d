package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.violation.ui.fragment.OwnerServiceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The first tab of the main screen: a card per car with its violation summary, the car service
 * menus and the banners, all from the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OwnerServiceTest {
    private static LocalServer server;

    /** Hosts the tab the way the main screen does (a BaseActivity with a fragment container). */
    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutResource() {
            return R.layout.activity_violation;
        }

        @Override
        protected int getFragmentContentId() {
            return R.id.fl_violation_fragment_content;
        }

        @Override
        protected void onInitView() {
            addFragment(getStoredFragment(OwnerServiceFragment.class));
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = ViolationServer.start();
    }

    @Test
    public void cardsShowEachCarsViolationSummaryWithMenusAndBanners() throws Exception {
        ViolationServer.login("vt-owner");
        JsonObject car = new JsonObject();
        car.addProperty("owner", "vt-owner");
        car.addProperty("lpn", "京A12345");
        car.addProperty("vin", "");
        car.addProperty("esn", "123456");
        server.records().add("violation_cars", car);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViolationServer.waitFor(() -> host.findViewById(R.id.vp_owner_service_cards) != null);
        ViewPager cards = host.findViewById(R.id.vp_owner_service_cards);
        ViolationServer.waitFor(() -> cards.getChildCount() == 1
                && "300".equals(text(cards, R.id.tv_card_fine)));
        assertEquals("3", text(cards, R.id.tv_card_point));
        assertEquals("2", text(cards, R.id.tv_card_un_handled));
        assertEquals("京A 12345", text(cards, R.id.tv_violation_car_number));
        assertEquals(View.GONE, cards.findViewById(R.id.tv_no_violation).getVisibility());

        GridView menus = host.findViewById(R.id.gv_owner_service_menus);
        ViolationServer.waitFor(() -> menus.getVisibility() == View.VISIBLE && menus.getAdapter().getCount() == 2);
        LinearLayout banners = host.findViewById(R.id.ll_owner_service_banners);
        ViolationServer.waitFor(() -> banners.getChildCount() == 2);
    }

    @Test
    public void signedOutShowsTheAddCarCard() throws Exception {
        Session.getInstance().setAuthToken(null);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViolationServer.waitFor(() -> host.findViewById(R.id.vp_owner_service_cards) != null);
        ViewPager cards = host.findViewById(R.id.vp_owner_service_cards);
        ViolationServer.waitFor(() -> cards.getChildCount() == 1);
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.fl_un_login_card).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
