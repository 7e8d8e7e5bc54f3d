/*
 * Drives NewViolationActivity for the car at position 0 of the garage. That car is seeded into the
 * stub server's records with HomeTestSupport.car under a device id, and
 * AppTestSupport.startEarlier loads it into the application. The tests wait on the list, on the
 * application's Car entries (peccancyList keyed by city code, and errorList) or on the local
 * PeccancyDB, comparing against the plate's violation_records rows. Other flows go from a row to
 * ViolateDetailsActivity and the disposal places, through the captcha dialog, and from 一键代缴
 * through SelectAgentActivity and OrderSubmitActivity to OrderPayActivity. Signing in is done
 * either with a hand-built helper token or through NLoginActivity. Tests that sign in sign out
 * again at their end.
 */
package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.google.gson.JsonObject;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.database.PeccancyDB;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.NewPeccancyGroup;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.modules.home.violate.net.YzmDialog;
import com.sohu.auto.helper.modules.pay.OrderPayActivity;
import com.sohu.auto.helper.modules.pay.OrderSubmitActivity;
import com.sohu.auto.helper.modules.pay.PayTestServer;
import com.sohu.auto.helper.modules.pay.SelectAgentActivity;
import com.sohu.auto.helper.modules.peccancyDisposeAddress.PeccancyDisposeAddressActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.HelperToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/** The violation list of a car from the garage shows the violations that the server holds for its plate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewViolationActivityTest {
	/**
	 * Its records already hold provinces and violation_records rows, which the tests read as
	 * expected values; the tests add or change rows before startEarlier.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/** On a 411x800 screen a violation's row (time, place, what, fine, points) opens its details. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void showsTheCarsViolations() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-1";
		HomeTestSupport.car(server.records(), "violation-device-1", "1", "京A12345", "123456", "110000");
		// Marks Beijing's province as supporting disposal addresses, which the details row below
		// relies on.
		server.records().where("earlier_provinces", "provcode", "110000").get(0).addProperty("supportAddress", 1);
		AppTestSupport.startEarlier();
		// carPosition 0 picks the first car of app.sCarArrayList, the one just seeded.
		NewViolationActivity a = Robolectric.buildActivity(NewViolationActivity.class,
				new Intent(app, NewViolationActivity.class).putExtra("carPosition", 0)).setup().get();
		// The list is wrapped in a pull-to-refresh view, and getRefreshableView gives the
		// ExpandableListView inside it.
		ExpandableListView list = ((com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView) a
				.findViewById(R.id.listView)).getRefreshableView();
		HomeTestSupport.waitFor(() -> list.getExpandableListAdapter() != null);
		// Results are stored on the application's car, keyed by the car's city code.
		List<Peccancy> found = app.sCarArrayList.get(0).peccancyList.get("110000");
		// Every violation_records row for the plate comes back, so the counts match.
		assertEquals(server.records().where("violation_records", "lpn", "京A12345").size(), found.size());
		assertTrue(list.getExpandableListAdapter().getGroupCount() > 0);
		// Groups are per city, and the first one is Beijing's.
		assertEquals("北京", ((NewPeccancyGroup) list.getExpandableListAdapter().getGroup(0)).city);
		assertFalse(a.findViewById(R.id.ll_activity_violation_new_no_support_city).isShown());

		// Child rows exist only once their group is expanded, hence the wait for
		// violation_info_rl.
		list.expandGroup(0);
		AppTestSupport.await(() -> list.findViewById(R.id.violation_info_rl) != null, 30000, 100);
		AppTestSupport.tap(list.findViewById(R.id.violation_info_rl));
		Intent details = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(ViolateDetailsActivity.class.getName(), details.getComponent().getClassName());
		// in a city with places to settle violations, the details' row of them opens the places the server knows
		ViolateDetailsActivity d = Robolectric.buildActivity(ViolateDetailsActivity.class, details).setup().get();
		AppTestSupport.tap(d.findViewById(R.id.ll_activity_violate_details_processAddress));
		// The places screen starts asynchronously, so it is waited for rather than read at once.
		Intent places = AppTestSupport.waitForNextActivity(10000);
		assertEquals(PeccancyDisposeAddressActivity.class.getName(), places.getComponent().getClassName());
		assertEquals("110000", places.getStringExtra("cityCode"));
		// once the server knows none there, it says so
		for (JsonObject office : server.records().where("earlier_dispose_addresses", "citycode", "110000")) {
			server.records().remove("earlier_dispose_addresses", office);
		}
		AppTestSupport.tap(d.findViewById(R.id.ll_activity_violate_details_processAddress));
		// The toast is polled because the second tap also goes through the server.
		AppTestSupport.await(() -> "暂无当地交管局信息".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000, 0);
	}

	/** A car of a city that the query does not cover is told so, in the error panel's row. */
	@Test
	public void aCityTheQueryDoesNotCoverSaysSo() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-4";
		// Adds Jiangsu with Nanjing marked avaliable 0, which the screen then reports as not
		// covered.
		server.records().add("earlier_provinces", new com.google.gson.JsonParser().parse("{\"provcode\": \"320000\", "
				+ "\"provname\": \"江苏\", \"djsnum\": 1, \"avaliable\": 1, \"cities\": [{\"citycode\": \"320100\", "
				+ "\"cityname\": \"南京\", \"avaliable\": 0}]}").getAsJsonObject());
		// The car's city code 320100 is Nanjing's, from the province just added.
		HomeTestSupport.car(server.records(), "violation-device-4", "4", "苏A12345", "123456", "320100");
		AppTestSupport.startEarlier();
		NewViolationActivity a = open(app);
		AppTestSupport.await(() -> a.findViewById(R.id.ll_activity_violation_new_no_support_city).isShown(), 30000, 100);
		// The message names the city taken from the province record.
		assertEquals("暂不支持南京的查询", ((TextView) a.findViewById(R.id.errorText)).getText().toString());
	}

	@Test
	public void aCityThatAsksForACaptchaRefusesAWrongCode() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-2";
		// 440300 is the city whose query asks for a captcha in these records.
		HomeTestSupport.car(server.records(), "violation-device-2", "2", "京A12345", "123456", "440300");
		AppTestSupport.startEarlier();
		// The test keeps this Car object; the query writes its results into it, and await polls
		// them there.
		Car car = app.sCarArrayList.get(0);

		// 0000x is not the code the server keeps, so the query is refused.
		typeCaptcha(open(app), "0000x");
		AppTestSupport.await(() -> !car.errorList.isEmpty(), 30000, 100);
		// A refused code lands in errorList and leaves peccancyList without an entry for the city.
		assertEquals("验证码错误", car.errorList.get(0).errorString);
		assertEquals(null, car.peccancyList.get("440300"));
	}

	@Test
	public void theRightCaptchaCodeAnswersTheViolations() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-3";
		HomeTestSupport.car(server.records(), "violation-device-3", "3", "京A12345", "123456", "440300");
		AppTestSupport.startEarlier();
		Car car = app.sCarArrayList.get(0);

		// null makes typeCaptcha type the code that the server kept for the picture.
		typeCaptcha(open(app), null);
		AppTestSupport.await(() -> car.peccancyList.get("440300") != null, 30000, 100);
		assertEquals(server.records().where("violation_records", "lpn", "京A12345").size(),
				car.peccancyList.get("440300").size());
		assertTrue(car.errorList.isEmpty());
	}

	/**
	 * In 北京, where agent payment is offered, a signed-in user with a bound phone is offered 一键代缴 and the pay
	 * button of the violation without points (not of the one with points); 一键代缴 leads through the city's agents
	 * into an order of that violation, which the server keeps waiting for payment and the row then opens.
	 */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void oneKeyPayLeadsThroughAnAgentToAnUnpaidOrder() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-5";
		HomeTestSupport.car(server.records(), "violation-device-5", "5", "京A12345", "123456", "110000");
		// the helpernew user 9 has the phone of the records' user u1001
		server.records().add("hn_users", new com.google.gson.JsonParser().parse("{\"id\":9,\"mobile\":\"13800000000\"}").getAsJsonObject());
		AppTestSupport.startEarlier();
		PayTestServer.signIn();
		HelperToken token = new HelperToken();
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		// A three-part token: a header, a payload carrying said 9 (the hn_users row added above)
		// and a last part. Each JSON part is URL-safe Base64 without padding.
		token.authToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ b64.encodeToString("{\"said\":9}".getBytes(StandardCharsets.UTF_8)) + ".sig";
		Session.getInstance(app).setHelperToken(token);
		// The new-user id matches the token's said, 9.
		ClientSession.getInstance().setNewuserid("9");
		org.robolectric.android.controller.ActivityController<NewViolationActivity> page = Robolectric.buildActivity(
				NewViolationActivity.class, new Intent(app, NewViolationActivity.class).putExtra("carPosition", 0)).setup();
		NewViolationActivity a = page.get();
		View oneKeyPay = a.findViewById(R.id.order_one_key_pay_btn);
		// The button shows only after the query has answered, so it is awaited.
		AppTestSupport.await(() -> oneKeyPay.isShown(), 30000, 100);
		// the page's bar stands on top, above 一键代缴
		assertTrue(AppTestSupport.onScreen(a.findViewById(R.id.titleNavBarView)).bottom <= AppTestSupport.onScreen(oneKeyPay).top);
		ExpandableListView list = ((com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView) a
				.findViewById(R.id.listView)).getRefreshableView();
		AppTestSupport.idle(100);
		int rows = 0;
		TextView payable = null;
		// Walks the laid-out rows. Each row with a fast-pay view is one violation, and its pay
		// button must show, with a width, exactly when its points read 0.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView pay = (TextView) list.getChildAt(i).findViewById(R.id.tv_fast_pay);
			if (pay != null) {
				String points = ((TextView) list.getChildAt(i).findViewById(R.id.violateScore)).getText().toString();
				// The points text serves as the failure message; the check is an equivalence, so a
				// payable row that is hidden and an unpayable row that is shown both fail.
				assertEquals(points, "0".equals(points), pay.isShown() && pay.getWidth() > 0);
				// Remembers the row with 0 points, whose text is later expected to turn into the
				// check-order label.
				payable = "0".equals(points) ? pay : payable;
				rows++;
			}
		}
		// Every violation of the plate got a row.
		assertEquals(server.records().where("violation_records", "lpn", "京A12345").size(), rows);
		// The details of the 0-point violation show their own pay button too.
		AppTestSupport.assertOnScreen(details(a, list, "0").findViewById(R.id.fast_pay_btn));

		AppTestSupport.tap(oneKeyPay);
		Intent agents = AppTestSupport.waitForNextActivity(10000);
		assertEquals(SelectAgentActivity.class.getName(), agents.getComponent().getClassName());
		SelectAgentActivity s = Robolectric.buildActivity(SelectAgentActivity.class, agents).setup().get();
		ExpandableListView agentList = ((com.sohu.auto.helper.widget.pullview.PullToRefreshExpandableListView) s
				.findViewById(R.id.listView)).getRefreshableView();
		// Taps the first agent, child 0 of group 0, converted to its flat position among the
		// laid-out rows.
		AppTestSupport.tap(agentList.getChildAt(agentList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))));
		Intent form = AppTestSupport.waitForNextActivity(10000);
		assertEquals(OrderSubmitActivity.class.getName(), form.getComponent().getClassName());
		OrderSubmitActivity o = Robolectric.buildActivity(OrderSubmitActivity.class, form).setup().get();
		AppTestSupport.tap(o.findViewById(R.id.order_submit));
		Intent payment = AppTestSupport.waitForNextActivity(10000);
		assertEquals(OrderPayActivity.class.getName(), payment.getComponent().getClassName());
		// The last order kept for user u1001 is the one just submitted.
		JsonObject kept = server.records().where("earlier_agent_orders", "user", "u1001")
				.get(server.records().where("earlier_agent_orders", "user", "u1001").size() - 1);
		// orderStatus 1 is the state this test's description calls waiting for payment.
		assertEquals(1, kept.getAsJsonObject("order").get("orderStatus").getAsInt());
		assertEquals(1, kept.getAsJsonArray("violations").size());
		// Its single violation is the payable one at 三环辅路.
		assertEquals("三环辅路", kept.getAsJsonArray("violations").get(0).getAsJsonObject().get("location").getAsString());
		// back on the violations page, the violation's row opens its order
		page.pause().resume();
		// A final copy of payable, so the lambda can read it.
		TextView row = payable;
		AppTestSupport.await(() -> a.getString(R.string.check_order).equals(row.getText().toString()), 10000, 100);
		ClientSession.getInstance().setNewuserid(null); // signed out for the class's other tests
		ClientSession.getInstance().setUserName(null);
	}

	/**
	 * Signed out, 一键代缴 asks to sign in; signed in through the prompt's login screen (a wrong password refused
	 * first), its order through an agent leaves the violation's row opening the order.
	 */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void anOrderAfterThePagesOwnSignInMarksTheRow() throws Exception {
		orderAfterThePagesOwnSignIn();
		Session.getInstance(RuntimeEnvironment.getApplication()).logOut(); // signed out for the class's other tests
	}

	/** Once the app is started again from the launcher, 一键代缴 on another payable violation still opens the agents. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void anOrderAfterThePagesOwnSignInStaysSignedInOnTheNextStart() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		orderAfterThePagesOwnSignIn();
		// A second payable violation for the same plate, at another time and place, so a further
		// order has something left to pay.
		server.records().add("violation_records", new com.google.gson.JsonParser().parse("{\"lpn\": \"京N66666\", "
				+ "\"wfsj\": 1700100000000, \"wfdz\": \"三环辅路\", \"wfxw\": \"机动车违反禁止停车标志\", "
				+ "\"fkje\": 200, \"wfjfs\": 0}").getAsJsonObject());
		HomeTestSupport.car(server.records(), "66", "7", "京N66666", "123456", "110000"); // the car in the user's garage too
		// Starting again loads the garage and the session as from the launcher, and the sign-in
		// must survive that.
		AppTestSupport.startEarlier();
		View oneKeyPay = open(app).findViewById(R.id.order_one_key_pay_btn);
		AppTestSupport.await(() -> oneKeyPay.isShown(), 30000, 100);
		AppTestSupport.tap(oneKeyPay);
		Intent agents = AppTestSupport.waitForNextActivity(10000);
		// agents is null if nothing was started, so the class name is compared in a null-safe way
		// and the failure message stays clear.
		assertEquals(SelectAgentActivity.class.getName(), agents == null ? null : agents.getComponent().getClassName());
		Session.getInstance(app).logOut(); // signed out for the class's other tests
	}

	/** From the earlier start, signed in through the violations page's prompt, orders the car's violation through an agent. */
	private void orderAfterThePagesOwnSignIn() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-7";
		HomeTestSupport.car(server.records(), "violation-device-7", "7", "京N66666", "123456", "110000");
		// A violation without points, so the plate has a payable row.
		server.records().add("violation_records", new com.google.gson.JsonParser().parse("{\"lpn\": \"京N66666\", "
				+ "\"wfsj\": 1700000000000, \"wfdz\": \"西单北大街\", \"wfxw\": \"机动车违反禁止停车标志\", "
				+ "\"fkje\": 200, \"wfjfs\": 0}").getAsJsonObject());
		// The account that the login screen signs into; its id 66 owns the car added in the test
		// that starts the app again.
		server.records().add("hn_users", new com.google.gson.JsonParser().parse(
				"{\"id\":66,\"mobile\":\"13800000000\",\"password\":\"secret66\"}").getAsJsonObject());
		AppTestSupport.startEarlier();
		org.robolectric.android.controller.ActivityController<NewViolationActivity> page = Robolectric.buildActivity(
				NewViolationActivity.class, new Intent(app, NewViolationActivity.class).putExtra("carPosition", 0)).setup();
		NewViolationActivity a = page.get();
		View oneKeyPay = a.findViewById(R.id.order_one_key_pay_btn);
		AppTestSupport.await(() -> oneKeyPay.isShown(), 30000, 100);
		ExpandableListView list = ((com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView) a
				.findViewById(R.id.listView)).getRefreshableView();
		// Rows fill in after the button shows, so the fast-pay view is awaited separately.
		AppTestSupport.await(() -> list.findViewById(R.id.tv_fast_pay) != null, 30000, 100);
		// The first row's fast-pay text, kept to watch for the check-order label.
		TextView row = (TextView) list.findViewById(R.id.tv_fast_pay);

		// While signed out, the tap opens a sign-in prompt instead of the agents.
		AppTestSupport.tap(oneKeyPay);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("请先登录", ((TextView) prompt.findViewById(R.id.tv_simple_dialog_title)).getText().toString());
		AppTestSupport.tap(prompt.findViewById(R.id.bt_simple_dialog_ok));
		Intent toLogin = AppTestSupport.waitForNextActivity(10000);
		// The page is paused while the login screen is in front and resumed once the login
		// finishes, as on a real switch between screens.
		page.pause();
		com.sohu.auto.helpernew.activity.NLoginActivity login = Robolectric.buildActivity(
				com.sohu.auto.helpernew.activity.NLoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.et_login_activity_phone)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_login_activity_password)).setText("secret6");
		AppTestSupport.tap(login.findViewById(R.id.bt_login_activity_login));
		AppTestSupport.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000, 100);
		((EditText) login.findViewById(R.id.et_login_activity_password)).setText("secret66");
		AppTestSupport.tap(login.findViewById(R.id.bt_login_activity_login));
		// A successful login finishes the login screen.
		AppTestSupport.await(login::isFinishing, 10000, 100);
		page.resume();

		// The same button now leads to the agents.
		AppTestSupport.tap(oneKeyPay);
		Intent agents = AppTestSupport.waitForNextActivity(10000);
		SelectAgentActivity s = Robolectric.buildActivity(SelectAgentActivity.class, agents).setup().get();
		ExpandableListView agentList = ((com.sohu.auto.helper.widget.pullview.PullToRefreshExpandableListView) s
				.findViewById(R.id.listView)).getRefreshableView();
		AppTestSupport.tap(agentList.getChildAt(agentList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))));
		OrderSubmitActivity o = Robolectric.buildActivity(OrderSubmitActivity.class, AppTestSupport.waitForNextActivity(10000))
				.setup().get();
		AppTestSupport.tap(o.findViewById(R.id.order_submit));
		assertEquals(OrderPayActivity.class.getName(), AppTestSupport.waitForNextActivity(10000).getComponent().getClassName());
		// back on the violations page, the violation's row opens its order
		page.pause().resume();
		AppTestSupport.await(() -> a.getString(R.string.check_order).equals(row.getText().toString()), 10000, 100);
	}

	/** A violation with points is not offered for payment, and 一键代缴 with none payable says so. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void oneKeyPayWithNonePayableSaysSo() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-6";
		HomeTestSupport.car(server.records(), "violation-device-6", "6", "京B33333", "123456", "110000");
		// A violation with 3 points (wfjfs), which the page does not offer for payment.
		server.records().add("violation_records", new com.google.gson.JsonParser().parse("{\"lpn\": \"京B33333\", "
				+ "\"wfsj\": 1700000000000, \"wfdz\": \"西单北大街\", \"wfxw\": \"机动车违反禁令标志指示\", "
				+ "\"fkje\": 200, \"wfjfs\": 3}").getAsJsonObject());
		AppTestSupport.startEarlier();
		NewViolationActivity a = open(app);
		View oneKeyPay = a.findViewById(R.id.order_one_key_pay_btn);
		AppTestSupport.await(() -> oneKeyPay.isShown(), 30000, 100);
		ExpandableListView list = ((com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView) a
				.findViewById(R.id.listView)).getRefreshableView();
		AppTestSupport.idle(100);
		// findViewById gives the first row's pay view, which must be hidden.
		assertFalse(list.findViewById(R.id.tv_fast_pay).isShown());
		// A width of 0 means the details' pay button takes up no space.
		assertEquals(0, details(a, list, "3").findViewById(R.id.fast_pay_btn).getWidth());
		AppTestSupport.tap(oneKeyPay);
		// With nothing payable, the button shows a toast instead of opening the agents.
		assertEquals("暂无可代缴的违章", ShadowToast.getTextOfLatestToast());
	}

	/** Left while its city is asked for and then come back to, the page still ends its query: the list shows and the refresh stops. */
	@Test
	public void aQueryLeftAndComeBackToEnds() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-8";
		HomeTestSupport.car(server.records(), "violation-device-8", "8", "京A12345", "123456", "110000");
		AppTestSupport.startEarlier();
		org.robolectric.android.controller.ActivityController<NewViolationActivity> page;
		// the server answers the city's query only once the page has been left (it waits for its records)
		synchronized (server.records()) {
			// The pause happens inside the block, so the query is still unanswered when the page
			// leaves; the answer can come only after the block ends.
			page = Robolectric.buildActivity(NewViolationActivity.class,
					new Intent(app, NewViolationActivity.class).putExtra("carPosition", 0)).setup();
			page.pause();
		}
		page.resume();
		NewViolationActivity a = page.get();
		com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView pull =
				(com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView) a.findViewById(R.id.listView);
		// The list adapter appears once the delayed answer has been handled after resume.
		AppTestSupport.await(() -> pull.getRefreshableView().getExpandableListAdapter() != null, 10000, 100);
		assertEquals("北京", ((NewPeccancyGroup) pull.getRefreshableView().getExpandableListAdapter().getGroup(0)).city);
		// isRefreshing turning false means the refresh indicator was stopped rather than left
		// running.
		AppTestSupport.await(() -> !pull.isRefreshing(), 10000, 100);
	}

	/** The violations kept on the device for another car stay kept when this car's list is saved. */
	@Test
	public void savingACarsViolationsKeepsAnotherCarsKeptOnes() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-7";
		HomeTestSupport.car(server.records(), "violation-device-7", "7", "京A12345", "123456", "110000");
		// A violation of car 8 in Shanghai, stored on the device before the start; the seeded car
		// is car 7.
		Peccancy other = new Peccancy();
		other.content = "违反禁令标志";
		other.datestr = "2026-11-20 09:10";
		other.area = "南京西路";
		other.carId = "8";
		other.cityCode = "310000";
		PeccancyDB.getPeccancyDB(app).putPeccancy(other);
		AppTestSupport.startEarlier();
		open(app);
		// Waits until the violations of this car, car 7, have been saved.
		AppTestSupport.await(() -> PeccancyDB.getPeccancyDB(app).getList().stream().anyMatch(p -> "7".equals(p.carId)), 30000, 100);
		// Lets pending work run a while longer, so any save that would drop car 8's rows has
		// already happened by the check.
		AppTestSupport.settle(500);
		assertTrue(PeccancyDB.getPeccancyDB(app).getList().stream().anyMatch(p -> "8".equals(p.carId)));
	}

	/** Opens the details of the listed violation with the given points, by a tap on its row. */
	private static ViolateDetailsActivity details(NewViolationActivity a, ExpandableListView list, String points) {
		// Each row whose points text matches is tapped, so callers pass points that match a single
		// row.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView score = (TextView) list.getChildAt(i).findViewById(R.id.violateScore);
			if (score != null && points.equals(score.getText().toString())) {
				AppTestSupport.tap(list.getChildAt(i).findViewById(R.id.violation_info_rl));
			}
		}
		Intent details = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		ViolateDetailsActivity d = Robolectric.buildActivity(ViolateDetailsActivity.class, details).setup().get();
		// Lets the details screen finish laying out before it is read.
		AppTestSupport.idle(0);
		return d;
	}

	private static NewViolationActivity open(AutoApplication app) {
		return Robolectric.buildActivity(NewViolationActivity.class,
				new Intent(app, NewViolationActivity.class).putExtra("carPosition", 0)).setup().get();
	}

	/** Waits for the captcha dialog to show its picture, types the code (null: the one the server keeps) and confirms. */
	private Dialog typeCaptcha(NewViolationActivity a, String code) throws InterruptedException {
		// a query and its captcha picture take longer than HomeTestSupport's 10 s on a busy machine
		AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof YzmDialog
				&& ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.verificationCodeImageView))
						.getDrawable() != null, 30000, 100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The last entry of earlier_captchas is taken as the code of the picture in the dialog.
		List<JsonObject> captchas = server.records().list("earlier_captchas");
		((EditText) dialog.findViewById(R.id.verificationCodeEditText))
				.setText(code != null ? code : captchas.get(captchas.size() - 1).get("code").getAsString());
		dialog.findViewById(R.id.tv_dialog_yzm_confirm).performClick();
		return dialog;
	}
}
