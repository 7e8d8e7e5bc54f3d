/*
 * Opens each helpernew tool and settings screen from a hand-built intent under Robolectric. It
 * checks what the screen posts, stores or starts, against a local stub server set up and stopped
 * around every test. Server answers arrive on the main looper, so each step that depends on them
 * goes through ToolServer.await with a condition on the screen or on the server's records. The
 * private signIn logs the records' user in through AccountNetwork and fills the Session; the
 * settings and e-shop tests call it before the steps that need a user. Intents a screen starts are
 * taken off its shadow one at a time, in the order they were started.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.AppRecommendActivity;
import com.sohu.auto.helpernew.activity.CreditActivity;
import com.sohu.auto.helpernew.activity.EShopActivity;
import com.sohu.auto.helpernew.activity.HelpActivity;
import com.sohu.auto.helpernew.activity.HelpDetaisActivity;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.activity.RTAActivity;
import com.sohu.auto.helpernew.activity.ReportErrorActivity;
import com.sohu.auto.helpernew.activity.SettingsActivity;
import com.sohu.auto.helpernew.activity.SohuProtocolActivity;
import com.sohu.auto.helpernew.activity.ToolboxWebviewActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.event.CitySelectResultEvent;
import com.sohu.auto.helpernew.event.SessionChangeEvent;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.helper.entitys.Recommend;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.helpernew.TestServer.Answer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tool and settings screens of helpernew, from their own intents, with the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ToolScreensTest {
    /**
     * Its records hold what the screens post, such as the sent feedback.
     */
    private LocalServer server;
    private AutoApplication app;

    @Before
    public void setUp() throws Exception {
        server = ToolServer.start();
        // The Robolectric application, cast so tests can use it as a Context and read its strings.
        app = (AutoApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void reportErrorSendsTheHeaderWithTheTypedTextAndRefusesAnEmptyOne() throws Exception {
        Bundle bundle = new Bundle();
        // The header goes in the "bundle" extra; the sent detail joins it to the typed text with a
        // hyphen.
        bundle.putString(ReportErrorActivity.INTENT_EXTRA_ERROR_HEADER, "近店快修");
        Intent intent = new Intent(app, ReportErrorActivity.class).putExtra("bundle", bundle);
        ReportErrorActivity activity = Robolectric.buildActivity(ReportErrorActivity.class, intent).setup().get();

        // The first submit is made with the field empty, and it must not post, because the later
        // check expects exactly one feedback on the server.
        activity.findViewById(R.id.bt_submit).performClick();
        EditText input = (EditText) activity.findViewById(R.id.et_input_area);
        // 250 copies of one character, 50 over the limit; the field keeps only 200 of them.
        input.setText(new String(new char[250]).replace('\0', '长'));
        ToolServer.await(() -> app.getString(R.string.report_error_activity_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, input.getText().length());
        // With 200 characters in the field, one counter view shows "-200"; the other shows
        // typed/limit, which is 5/200 for the five characters typed next.
        assertEquals("-200", text(activity, R.id.tv_text_count_input));
        input.setText("电话打不通");
        assertEquals("5/200", text(activity, R.id.tv_text_count));
        activity.findViewById(R.id.bt_submit).performClick();
        // Finishing marks the answered post; only after that are the server's records checked.
        ToolServer.await(activity::isFinishing);
        List<com.google.gson.JsonObject> sent = server.records().list("hnb_feedbacks");
        assertEquals(1, sent.size());
        assertEquals("近店快修-电话打不通", sent.get(0).get("detail").getAsString());
        assertEquals(app.getString(R.string.maintenance_report_error_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appRecommendListsEachCatalogsAndroidApps() throws Exception {
        AppRecommendActivity activity = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_app_recommend_activity);
        // Waits until group 0 and group 1 each hold exactly one child, so both catalogs have come
        // back from the server.
        ToolServer.await(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1
                && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals("车主工具", ((Recommend) list.getExpandableListAdapter().getChild(0, 0)).title);
        assertEquals("新闻阅读", ((Recommend) list.getExpandableListAdapter().getChild(1, 0)).title);
        // getChildView with a null convertView builds a fresh row, and its download button is
        // clicked directly.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list)
                .findViewById(R.id.bt_app_recommend_download).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download is an ACTION_VIEW intent for the apk, at a URL built on the server's own
        // address.
        assertEquals(server.url() + "/files/a.apk", download.getDataString());
    }

    @Test
    public void helpOpensTheTappedTopicsAnswer() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.helpExpandableListView);
        String[] groups = app.getResources().getStringArray(R.array.help_content_group);
        assertEquals(groups.length, list.getExpandableListAdapter().getGroupCount());
        // With every group collapsed, flat position 1 is group 1. The tap opens the answer as its
        // own screen, and the group stays collapsed.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpDetaisActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(groups[1], detail.getStringExtra("title"));
        // Title and content come from the same index in the two string arrays.
        assertEquals(app.getResources().getStringArray(R.array.help_content_child)[1], detail.getStringExtra("content"));
        assertFalse(list.isGroupExpanded(1));
    }

    @Test
    public void settingsTurnTheRestrictionReminderOnAndSignOut() throws Exception {
        // The user is signed in first, so the quit row is visible when the settings screen is
        // built.
        Session session = signIn();

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quitLayout).getVisibility());
        // One click both saves the spPushLimit preference and schedules an alarm.
        activity.findViewById(R.id.trafficControlLayout).performClick();
        assertTrue(SharedPreferenceHelper.getInstance(app).getBoolean("spPushLimit"));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        activity.findViewById(R.id.helpLayout).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.quitLayout).performClick();
        // Quitting asks for confirmation. After the dialog's OK button the screen finishes, the
        // Session returned by signIn has no user and the quit row is hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_simple_dialog_ok).performClick();
        ToolServer.await(activity::isFinishing);
        assertNull(session.getUser());
        assertEquals(View.GONE, activity.findViewById(R.id.quitLayout).getVisibility());
    }

    @Test
    public void rtaKeepsUpToFiveDifferentCitiesAndHandsThemBack() throws Exception {
        // These are the same steps as TestServer.loadCities: an empty listener, updateProvince,
        // then a wait until code 4403 resolves to a City.
        CityLocationHelper cities = CityLocationHelper.getInstance(app);
        cities.setOnUpdateProvinceListener(() -> {
        });
        cities.updateProvince();
        ToolServer.await(() -> CityLocationHelper.getCityOrProvinceByCityCode(4403) != null);

        RTAActivity activity = Robolectric.buildActivity(RTAActivity.class).setup().get();
        City shenzhen = (City) CityLocationHelper.getCityOrProvinceByCityCode(4403);
        EventBus.getDefault().post(new CitySelectResultEvent(null, shenzhen));
        // The repeated city is not added again. If it were, the five-city limit would stop at 9003
        // instead of 9004, and the last assertion would fail.
        EventBus.getDefault().post(new CitySelectResultEvent(null, shenzhen));
        assertEquals(app.getString(R.string.add_car_fragment_city_choice_tip), ShadowToast.getTextOfLatestToast());
        // 4403 is already held, so 9001 to 9004 bring the count to five and 9005 gets the maximum
        // tip.
        for (int code = 9001; code <= 9005; code++) {
            City city = new City();
            city.code = code;
            city.name = "城市" + code;
            city.supported = true;
            EventBus.getDefault().post(new CitySelectResultEvent(null, city));
        }
        assertEquals(app.getString(R.string.add_car_fragment_city_choice_num_max_tip), ShadowToast.getTextOfLatestToast());

        // Back hands the list back as the result: a Parcels-wrapped list under selected_cities
        // inside selected_city_bundle, with RESULT_OK.
        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        List<City> chosen = Parcels.unwrap(result.getBundleExtra("selected_city_bundle").getParcelable("selected_cities"));
        assertEquals(5, chosen.size());
        // The list keeps the order of selection, with 4403 first and 9004 last.
        assertEquals(Integer.valueOf(4403), chosen.get(0).code);
        assertEquals(Integer.valueOf(9004), chosen.get(4).code);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void webPagesOpenTheAddressTheyWereGiven() {
        Bundle protocol = new Bundle();
        // The protocol page reads protocol_url from a "protocol_bundle" extra, while the tool page
        // below reads url and title from "bundle".
        protocol.putString("protocol_url", server.url() + "/h5/protocol.html");
        SohuProtocolActivity protocolPage = Robolectric.buildActivity(SohuProtocolActivity.class,
                new Intent(app, SohuProtocolActivity.class).putExtra("protocol_bundle", protocol)).setup().get();
        assertEquals(server.url() + "/h5/protocol.html",
                shadowOf((WebView) protocolPage.findViewById(R.id.wv_sohu_user_protocol)).getLastLoadedUrl());

        Bundle tool = new Bundle();
        tool.putString("url", server.url() + "/h5/insurance.html");
        tool.putString("title", "车险比价");
        ToolboxWebviewActivity toolPage = Robolectric.buildActivity(ToolboxWebviewActivity.class,
                new Intent(app, ToolboxWebviewActivity.class).putExtra("bundle", tool)).setup().get();
        assertEquals("车险比价", text(toolPage, R.id.actionbar_title));
        assertEquals(server.url() + "/h5/insurance.html",
                shadowOf((WebView) toolPage.findViewById(R.id.wv_content)).getLastLoadedUrl());
        // The close button must finish the tool page.
        toolPage.findViewById(R.id.actionbar_close).performClick();
        assertTrue(toolPage.isFinishing());
    }

    @Test
    public void eShopLoadsTheMallAndItsSignInButtonOpensTheLogin() throws Exception {
        EShopActivity activity = Robolectric.buildActivity(EShopActivity.class,
                new Intent(app, EShopActivity.class).putExtra("url", server.url() + "/h5/mall.html")).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.wv_simple_web_view);
        assertEquals(server.url() + "/h5/mall.html", shadowOf(web).getLastLoadedUrl());

        // The mall page's bridge is fetched by the name it was registered under, and its login
        // method is called by reflection with setAccessible, so it works even if the method is not
        // public.
        Object bridge = shadowOf(web).getJavascriptInterface("duiba_app");
        java.lang.reflect.Method login = bridge.getClass().getDeclaredMethod("login");
        login.setAccessible(true);
        login.invoke(bridge);
        // Idling the main looper runs anything the login call posted, before the started intent is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(NLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The static CreditActivity flag is set by that same call.
        assertTrue(CreditActivity.IS_WAKEUP_LOGIN);

        // signed in, the mall page comes back signed in as that user
        signIn();
        // After signIn, a SessionChangeEvent is posted; the wait ends only when the last loaded
        // URL is the mall page with uid=7 appended.
        EventBus.getDefault().post(new SessionChangeEvent(100));
        ToolServer.await(() -> (server.url() + "/h5/mall.html?uid=7").equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** Signs the records' user in through AccountNetwork and keeps them in the Session, as the login screen does. */
    private Session signIn() throws Exception {
        // An Answer holds either the token or the error, and done turns true in both cases, so the
        // wait also ends on a failed login, with value left null.
        Answer<HelperToken> login = new Answer<>();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000007");
        params.put("password", "secret7");
        AccountNetwork.getAccountServiceInstance().login(params, login);
        ToolServer.await(() -> login.done);
        Session session = Session.getInstance(app);
        session.setHelperToken(login.value);
        // The user is fetched with the token's auth token; the second wait ends once the Session
        // holds that user.
        session.getUserInfoByToken(login.value.getAuthToken());
        ToolServer.await(() -> session.getUser() != null);
        return session;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
