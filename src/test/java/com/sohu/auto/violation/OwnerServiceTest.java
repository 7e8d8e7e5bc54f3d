package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.account.ui.activity.AccountLoginActivity;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.me.ui.activity.SettingDetailActivity;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.violation.ui.fragment.OwnerServiceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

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
        ViolationServer.car(server, "vt-owner", "京A12345", "123456");
        // a car with no violations, and one whose region can't be queried (an error card)
        ViolationServer.car(server, "vt-owner", "京B54321", "654321");
        ViolationServer.car(server, "vt-owner", "津A11111", "111111");

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViolationServer.waitFor(() -> host.findViewById(R.id.vp_owner_service_cards) != null);
        ViewPager cards = host.findViewById(R.id.vp_owner_service_cards);
        ViolationServer.waitFor(() -> cards.getChildCount() >= 1
                && "300".equals(text(cards.getChildAt(0), R.id.tv_card_fine)));
        View first = cards.getChildAt(0);
        assertEquals("3", text(first, R.id.tv_card_point));
        assertEquals("2", text(first, R.id.tv_card_un_handled));
        assertEquals("京A 12345", text(first, R.id.tv_violation_car_number));
        assertEquals(View.GONE, first.findViewById(R.id.tv_no_violation).getVisibility());
        // 修改 shows on the error card only
        assertEquals(View.GONE, first.findViewById(R.id.tv_violation_modify).getVisibility());
        cards.setCurrentItem(1);
        ViolationServer.waitFor(() -> cards.findViewWithTag("津A11111") != null
                && !text(cards.findViewWithTag("津A11111"), R.id.tv_violation_error_msg).isEmpty()
                && cards.findViewWithTag("京B54321").findViewById(R.id.tv_no_violation).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.findViewWithTag("京B54321").findViewById(R.id.tv_violation_modify).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewWithTag("津A11111").findViewById(R.id.tv_violation_modify).getVisibility());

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

    /** Signed in from the tab's add-car card: the tab shows the user's car at once; signed out again, the card. */
    @Test
    public void followsSignInAndSignOut() throws Exception {
        Session.getInstance().logout();
        JsonObject user = new JsonObject();
        user.addProperty("mobile", "13911116001");
        user.addProperty("password", "pass123");
        user.addProperty("nickname", "车主小李");
        String said = server.records().add("users", user).get("id").getAsString();
        ViolationServer.car(server, said, "京A54321", "123456");

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViolationServer.waitFor(() -> host.findViewById(R.id.vp_owner_service_cards) != null);
        ViewPager cards = host.findViewById(R.id.vp_owner_service_cards);
        ViolationServer.waitFor(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).findViewById(R.id.fl_un_login_card).performClick();
        Intent login = AppTestSupport.waitForNextActivity(15000);
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(com.sohu.auto.account.R.id.et_account_login_mobile)).setText("13911116001");
        ((EditText) activity.findViewById(com.sohu.auto.account.R.id.et_account_login_password)).setText("pass123");
        ((CheckBox) activity.findViewById(com.sohu.auto.account.R.id.cb_agreed_protocol)).setChecked(true);
        activity.findViewById(com.sohu.auto.account.R.id.btn_account_login).performClick();
        ViolationServer.waitFor(activity::isFinishing);
        ViolationServer.waitFor(() -> cards.getChildCount() == 1
                && "京A 54321".equals(text(cards, R.id.tv_violation_car_number)));
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.fl_un_login_card).getVisibility());

        // 设置 → 退出登录 → 退出
        SettingDetailActivity settings = Robolectric.setupActivity(SettingDetailActivity.class);
        settings.findViewById(com.sohu.auto.me.R.id.rl_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.bt_dialog_ok).performClick();
        ViolationServer.waitFor(() -> cards.getChildCount() == 1
                && cards.getChildAt(0).findViewById(R.id.fl_un_login_card).getVisibility() == View.VISIBLE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
