/*
 * Each test opens the detail screen through openDetailOfTheCar, which parcels a Car into the
 * launch intent, then polls with TestServer.await until the screen's views show what the local
 * server's records yield. setUp starts the server and loads city 1101 before every test, and
 * tearDown stops it, so records a test adds through server.records() reach only that test. The
 * captcha test also changes province 3100's record and reloads city 3101 before opening the
 * screen, so that the car's Beijing plate is queried in a second city that asks for a code.
 */
package com.sohu.auto.helpernew;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.auto.helpernew.activity.ViolationDetailActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.widget.CaptchaDialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertEquals;

/** The violation detail screen queries the car it was given in each of its cities and lists what it finds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolationDetailTest {
    /**
     * Kept so tests can add or edit records before opening the screen, and so tearDown can stop
     * this test's server.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // City 1101 is loaded before any screen opens, so every test can query the car there
        // without loading it itself.
        TestServer.loadCities(1101);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** The detail screen of car 京A12345, queried in these cities (Beijing, 1101, in the first tests). */
    private static ViolationDetailActivity openDetailOfTheCar(Integer... cities) {
        // The cities are stored in the order given, which is the order the screen queries them in.
        Car car = new Car();
        car.lpn = "京A12345";
        car.esn = "123456";
        car.queryCities = Arrays.asList(cities);
        Bundle bundle = new Bundle();
        // The car is nested twice: parcelled under INTENT_EXTRA inside a Bundle, and that Bundle
        // under the "bundle" extra.
        bundle.putParcelable(ViolationDetailActivity.INTENT_EXTRA, Parcels.wrap(car));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationDetailActivity.class)
                .putExtra("bundle", bundle);
        // setup() runs the activity through create, start and resume, so its queries start here;
        // their answers arrive later, which is why every caller polls afterwards.
        ViolationDetailActivity activity = Robolectric.buildActivity(ViolationDetailActivity.class, intent).setup().get();
        return activity;
    }

    @Test
    public void listsTheGivenCarsUnhandledViolationsWithTheirTotals() throws Exception {
        ViolationDetailActivity activity = openDetailOfTheCar(1101);

        TextView fine = (TextView) activity.findViewById(R.id.tv_violation_detail_total_fine);
        // Only the fine is awaited; the points and the unhandled count are read after it shows
        // 200, once the Beijing answer has been applied.
        TestServer.await(() -> "200".equals(fine.getText().toString()));
        assertEquals("6", ((TextView) activity.findViewById(R.id.tv_violation_detail_total_points)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_violation_detail_total_not_deal_num)).getText().toString());
        // the header and the one violation of Beijing
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_fragment_violation_detail)).getAdapter().getItemCount());
    }

    @Test
    public void aViolationInAnOrderOfTheUserOffersThatOrder() throws Exception {
        // user 7 has an order waiting for payment for the car's violation 4 (no points: the agents may pay it)
        server.records().add("hn_violations", json("{'id':4,'lpn':'京A12345','citycode':1101,'time':1700300000000,"
                + "'address':'西单','behavior':'违章停车','deduct_points':0,'fine_number':100,'process_state':'未处理'}"));
        server.records().add("earlier_agent_orders", json("{'user':'13800000007','agentId':1,'order':{'orderId':301,"
                + "'billId':301,'orderStatus':1},'violations':[{'violationId':4,'plateNo':'京A12345'}]}"));
        // an agent serving the plate's province (Beijing, 110000)
        server.records().add("earlier_agents", json("{'agentId':1,'agentName':'京通代缴服务部','mobilePhone':'01065550101',"
                + "'tollMethod':1,'tollAmount':'30','tollAmountNumeric':'30','numberOfDays':3,'cityCode':'110000'}"));
        // A three-part token with an unsigned header and a payload that holds said 7, so the
        // session stands for the user whose order was added above.
        HelperToken token = new HelperToken();
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        token.authToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString("{\"said\":7}".getBytes(StandardCharsets.UTF_8)) + ".sig";
        Session.getInstance(RuntimeEnvironment.getApplication()).setHelperToken(token);
        ViolationDetailActivity activity = openDetailOfTheCar(1101);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_fragment_violation_detail);
        // payText is called twice because it returns null until the row is bound and its pay
        // button is visible; the wait ends only when that button reads "查看订单".
        TestServer.await(() -> payText(list, "西单") != null && payText(list, "西单").equals("查看订单"));
    }

    @Test
    public void retryingAfterAWrongCaptchaCountsEachViolationOnce() throws Exception {
        // Shanghai (3101), which asks for a captcha, queries Beijing plates too
        server.records().find("hn_provinces", "code", "3100").getAsJsonObject("params").getAsJsonArray("prefix").add("京");
        TestServer.loadCities(3101);
        TestServer.await(() -> CityLocationHelper.getCityOrProvinceByCityCode(3101).params.prefix.contains("京"));
        ViolationDetailActivity activity = openDetailOfTheCar(1101, 3101);

        enterCaptcha("0000");
        TextView retry = (TextView) activity.findViewById(R.id.tv_modify);
        TestServer.await(() -> retry.getVisibility() == View.VISIBLE && "重新输入 >".equals(retry.getText().toString()));
        TextView fine = (TextView) activity.findViewById(R.id.tv_violation_detail_total_fine);
        // Before the retry, only Beijing's 200 has been counted, because Shanghai's answer was
        // refused for the wrong code.
        assertEquals("200", fine.getText().toString());
        retry.performClick();
        enterCaptcha("8K3D");
        // The wait ends on any change, and the exact total is checked next. If Beijing's 200 were
        // added again on the retry, the fine would read 600 rather than 400, Beijing's 200 plus
        // Shanghai's 200.
        TestServer.await(() -> !"200".equals(fine.getText().toString()));
        // Beijing's violation and Shanghai's, each once
        assertEquals("400", fine.getText().toString());
        assertEquals("6", ((TextView) activity.findViewById(R.id.tv_violation_detail_total_points)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_violation_detail_total_not_deal_num)).getText().toString());
    }

    /** Types the code into the captcha dialog once it shows, and confirms it. */
    private static void enterCaptcha(String code) throws InterruptedException {
        // The latest dialog may be an older one, so the wait needs both a CaptchaDialog and a
        // showing one before the code is typed.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_captcha_dialog_captcha)).setText(code);
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
    }

    private static JsonObject json(String text) {
        // Records are written with single quotes for readability and turned into double quotes
        // here, so a value holding an apostrophe would break the parse.
        return new JsonParser().parse(text.replace('\'', '"')).getAsJsonObject();
    }

    /** The pay button's text of the shown row at that address, or null when it is not shown. */
    private static String payText(RecyclerView list, String address) {
        // A RecyclerView creates child rows only when it is laid out, so it is measured and laid
        // out at a fixed 1080 by 1920 on each call. Rows below that height are never looked at.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView where = (TextView) list.getChildAt(i).findViewById(R.id.tv_violation_detail_item_address);
            TextView pay = (TextView) list.getChildAt(i).findViewById(R.id.tv_violation_detail_item_pay);
            // Rows with no address view, such as the header, are skipped. A hidden pay button also
            // gives null, so a polling caller keeps waiting.
            if (where != null && address.equals(where.getText().toString()) && pay.getVisibility() == View.VISIBLE) {
                return pay.getText().toString();
            }
        }
        return null;
    }
}
