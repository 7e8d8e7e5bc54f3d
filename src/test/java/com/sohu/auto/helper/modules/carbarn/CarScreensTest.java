/*
 * Robolectric tests for the garage screens: the car list, the add-car form, the car editor and the
 * city multi-choice, plus flows from the violations page and the home screen. Before each test,
 * two car records for one device are put in the fake server's "earlier_cars" table, and
 * AppTestSupport.startEarlier() loads them into app.sCarArrayList, which the tests read and
 * change. Robolectric records an activity start or result but does not carry it out. So each test
 * builds the next activity from shadowOf(...).getNextStartedActivity() or waitForNextActivity, and
 * passes results back by hand with receiveResult. Some tests end by reading what the server kept.
 */
package com.sohu.auto.helper.modules.carbarn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.modules.home.BaseBrandActivity;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.modules.home.NewViolationActivity;
import com.sohu.auto.helper.modules.home.view.MyDatePicker;
import com.sohu.auto.helper.modules.home.view.PickerView;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The garage, the add-car form and the car editor, over the device's cars the start loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarScreensTest {
	/**
	 * The rule supplies the fake server whose records() the setup and the tests seed and query.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * The running application, cast from Robolectric's; its sCarArrayList and mProvincesList are
	 * the shared state the screens read.
	 */
	private AutoApplication app;

	/** The device's two cars in 北京, loaded by the start with the query cities. */
	@Before
	public void cars() throws Exception {
		app = (AutoApplication) RuntimeEnvironment.getApplication();
		// The IMEI equals each seeded record's owner field, and it is set before the start that
		// loads the cars.
		ClientSession.getInstance().IMEI = "garage-device-1";
		// 京B67890 is stored first and 京A12345 second, so they get ids 6001 and 6002.
		for (String num : new String[] { "京B67890", "京A12345" }) {
			JsonObject c = new JsonObject();
			c.addProperty("owner", "garage-device-1");
			// The id counts this owner's records already stored: 0 on the first pass gives "6001",
			// 1 on the second gives "6002".
			c.addProperty("id", String.valueOf(6001 + server.records().where("earlier_cars", "owner", "garage-device-1").size()));
			c.addProperty("carNum", num);
			c.addProperty("userid", "");
			c.addProperty("driveYear", "2016");
			c.addProperty("buyDate", "2016-03-01");
			c.addProperty("driveLength", "20000");
			c.addProperty("engineNum", "123456");
			c.addProperty("certificateType", "0");
			c.addProperty("cityCode", "110000");
			server.records().add("earlier_cars", c);
		}
		// Runs after both records are stored so the start's load finds them.
		AppTestSupport.startEarlier();
	}

	/**
	 * On a 411x800 screen: the bar on top, the cars below it, then the row that adds a car and the hint to sign in,
	 * each taking its tap.
	 */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void garageListsTheUsersCars() {
		CarManageActivity a = Robolectric.buildActivity(CarManageActivity.class).setup().get();
		ListView list = a.findViewById(R.id.carListView);
		AppTestSupport.idle(0);
		// The list's footer rows are subtracted, leaving only the two car rows.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		// 京A12345 shows first although it was stored second.
		assertEquals("京A12345", ((TextView) list.getChildAt(0).findViewById(R.id.carNumTextView)).getText().toString());
		assertEquals("京B67890", ((TextView) list.getChildAt(1).findViewById(R.id.carNumTextView)).getText().toString());

		// A top of 0 on screen puts the title bar at the window's top edge.
		assertEquals(0, AppTestSupport.onScreen(a.findViewById(R.id.carManageTitleNavBarView)).top);
		// Child 2 is the row after the two cars, and its first child is the one that opens the
		// add-car form.
		AppTestSupport.tap(((android.view.ViewGroup) list.getChildAt(2)).getChildAt(0));
		assertEquals(AddCarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		AppTestSupport.tap(a.findViewById(R.id.loginHintLayout));
		assertEquals(LoginActivityNew.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyGarageShowsItsPicture() {
		// Emptied after the start loaded it, so the garage is built with no cars.
		app.sCarArrayList.clear();
		CarManageActivity a = Robolectric.buildActivity(CarManageActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.emptyCarImageView).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_add_new_car_car_manage_activity).getVisibility());
	}

	@Test
	public void addCarRefusesAnEmptyForm() {
		// The form reads its extras from the "bundle" extra, given empty here.
		AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class,
				new Intent(app, AddCarActivity.class).putExtra("bundle", new Bundle())).setup().get();
		assertNotNull(a.findViewById(R.id.requiredCityTextView));
		a.findViewById(R.id.addCarButton).performClick();
		// Runs the main looper's pending work so the toast raised by the click is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入车辆信息", ShadowToast.getTextOfLatestToast());
		// The refused form leaves the shared list at its two cars.
		assertEquals(2, app.sCarArrayList.size());
	}

	@Test
	public void editorShowsTheCarsCity() {
		Bundle b = new Bundle();
		b.putBoolean("mFlagEdit", true);
		// posi indexes app.sCarArrayList; that car's cityCode 110000 is shown as 北京.
		b.putInt("posi", 1);
		EditCarActivity a = Robolectric.buildActivity(EditCarActivity.class,
				new Intent(app, EditCarActivity.class).putExtra("bundle", b)).setup().get();
		assertEquals("北京", ((TextView) a.findViewById(R.id.requiredCityTextView)).getText().toString());
	}

	/** A car kept without its cities: the editor takes the city from the code that follows the marker in ext. */
	@Test
	public void editorTakesTheCityOfACarWithoutCitiesFromItsExt() {
		Car car = app.sCarArrayList.get(1);
		// With cityCode cleared, the editor can only get the city from ext, whose 440100 is
		// expected to show as 广州.
		car.cityCode = null;
		car.ext = "{\"citycode\":\"440100\"}";
		Bundle b = new Bundle();
		b.putInt("posi", 1);
		EditCarActivity a = Robolectric.buildActivity(EditCarActivity.class,
				new Intent(app, EditCarActivity.class).putExtra("bundle", b)).setup().get();
		assertEquals("广州", ((TextView) a.findViewById(R.id.requiredCityTextView)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void cityChooserListsProvincesAndHotCities() {
		RTAMultiChoiceActivity a = Robolectric.buildActivity(RTAMultiChoiceActivity.class).setup().get();
		ListView provinces = a.findViewById(R.id.provinceList);
		// Header rows are subtracted, so each province of app.mProvincesList gives one row.
		assertEquals(app.mProvincesList.size(), provinces.getAdapter().getCount() - provinces.getHeaderViewsCount());
		ListView hot = a.findViewById(R.id.hotCityList);
		// The three hot cities fit in a single row.
		assertEquals(1, hot.getAdapter().getCount());
		assertEquals("北京 广州 深圳", AppTestSupport.shownTexts(hot)); // the sample records' hot cities, a row short of four
		AppTestSupport.tap(viewShowing(hot, "北京"));
		AppTestSupport.tap(viewShowing(hot, "广州"));
		View strip = a.findViewById(R.id.selectedCityListView); // the chosen cities, each once
		assertEquals("北京 广州", AppTestSupport.shownTexts(strip));
		AppTestSupport.tap(viewShowing(strip, "北京")); // a chosen city tapped is let go
		assertEquals("广州", AppTestSupport.shownTexts(strip));
	}

	/**
	 * Returns the first view under in whose text matches; with no match, found.get(0) throws and
	 * the test fails.
	 */
	private static View viewShowing(View in, String text) {
		ArrayList<View> found = new ArrayList<>();
		in.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** A car deleted from its violations page's editor: the garage home opens, listing the other car. */
	@Test
	public void aCarDeletedFromItsViolationsPageLeavesTheHomeListingTheOther() throws Exception {
		// carPosition 0 picks the first car of the shared list.
		NewViolationActivity page = Robolectric.buildActivity(NewViolationActivity.class,
				new Intent(app, NewViolationActivity.class).putExtra("carPosition", 0)).setup().get();
		// Waits until the page's expandable list has an adapter before using its bar menu.
		AppTestSupport.await(() -> ((com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView) page
				.findViewById(R.id.listView)).getRefreshableView().getExpandableListAdapter() != null, 30000, 100);
		page.findViewById(R.id.okLinearLayout).performClick(); // the bar's menu: 修改车辆信息
		ShadowDialog.getLatestDialog().findViewById(R.id.firstMenu).performClick();
		// The editor is built from the intent the page asked to start.
		EditCarActivity editor = Robolectric.buildActivity(EditCarActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		editor.findViewById(R.id.deleteCarButton).performClick();
		// Confirms the delete dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		Intent next = AppTestSupport.waitForNextActivity(10000);
		assertEquals(NewHelperActivity.class.getName(), next.getComponent().getClassName());
		NewHelperActivity home = Robolectric.buildActivity(NewHelperActivity.class, next).setup().get();
		ListView cars = home.findViewById(R.id.car_list);
		AppTestSupport.await(() -> cars.getAdapter() != null, 10000, 0); // the garage the home loads
		assertEquals("京B67890", ((CarInfo) cars.getAdapter().getItem(0)).carNum);
		// Passes when the list has one item, or when its second item is null, so no other car
		// follows 京B67890.
		assertEquals(null, cars.getAdapter().getCount() > 1 ? cars.getAdapter().getItem(1) : null);
	}

	/** On a 411x800 screen: a car saved in its violations page's editor is queried again, and its home row shows its violations. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void aCarEditedFromItsViolationsPageKeepsItsViolationsOnTheHome() throws Exception {
		// The controller is kept so the home screen can later be paused and resumed.
		ActivityController<NewHelperActivity> home = Robolectric.buildActivity(NewHelperActivity.class).setup();
		ListView cars = home.get().findViewById(R.id.car_list);
		String counts = "违章 3 条，扣 9 分，罚款 500 元"; // 京A12345's three records
		// Waits for more than two rows and for 京A12345's row to show its three violations.
		AppTestSupport.await(() -> cars.getChildCount() > 2 && counts.equals(row(cars)), 30000, 100);
		// Child 1 is 京A12345's row, the one row() reads.
		AppTestSupport.tap(cars.getChildAt(1));
		Intent violations = shadowOf(home.get()).getNextStartedActivity();
		// Paused as it would be while the violations page covers it.
		home.pause();
		NewViolationActivity page = Robolectric.buildActivity(NewViolationActivity.class, violations).setup().get();
		AppTestSupport.tap(page.findViewById(R.id.okLinearLayout)); // the bar's menu: 修改车辆信息
		AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.firstMenu));
		EditCarActivity editor = Robolectric.buildActivity(EditCarActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		// Without a registration date the save is not completed.
		AppTestSupport.tap(editor.findViewById(R.id.registerTimeTextView)); // the one field the form still needs
		Dialog picker = ShadowDialog.getLatestDialog();
		((MyDatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(2018, 2, 15);
		AppTestSupport.tap(picker.findViewById(R.id.okBtn));
		AppTestSupport.tap(editor.findViewById(R.id.saveCarButton));
		// Finishing is the sign that the save went through.
		AppTestSupport.await(editor::isFinishing, 10000, 0);
		// The violations page's request comes back cancelled, then the home resumes and queries
		// the car again.
		shadowOf(home.get()).receiveResult(violations, Activity.RESULT_CANCELED, null); // back from the violations page
		home.resume();
		AppTestSupport.await(() -> counts.equals(row(cars)), 30000, 100);
	}

	private static String row(ListView cars) {
		// A null convertView makes the adapter build a fresh row from its current data instead of
		// a view already on screen.
		View row = cars.getAdapter().getView(1, null, cars); // 京A12345's row as the list shows it now
		return ((TextView) row.findViewById(R.id.earlierhome_row_detail)).getText().toString();
	}

	/**
	 * On a 411x800 screen, from the garage: a car's type, brand (the brand screen) and registration
	 * date changed in its editor and saved; the server keeps them and the garage shows the brand.
	 */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void aCarChangedInItsEditorIsKeptAndShown() throws Exception {
		// Brand data is stored after the setup's start has already loaded brands.
		server.records().add("hn_brands", AddCarActivityTest.json("{\"id\":5,\"name\":\"大众\",\"first_letter\":\"D\"}"));
		server.records().add("hn_sub_brands", AddCarActivityTest.json("{\"id\":51,\"name\":\"上汽大众\",\"brand_id\":5}"));
		server.records().add("hn_models", AddCarActivityTest.json("{\"id\":511,\"name\":\"朗逸\",\"sub_brand_id\":51}"));
		// Reloads the brand groups so the records above are included.
		app.getBrandGroups(); // the application's own load ran before these records
		CarManageActivity garage = Robolectric.buildActivity(CarManageActivity.class).setup().get();
		ListView list = garage.findViewById(R.id.carListView);
		AppTestSupport.idle(0);
		// The plate of the first row is kept so the saved record can be found on the server.
		String plate = ((TextView) list.getChildAt(0).findViewById(R.id.carNumTextView)).getText().toString();
		AppTestSupport.tap(list.getChildAt(0));
		Intent editing = shadowOf(garage).getNextStartedActivity();
		EditCarActivity editor = Robolectric.buildActivity(EditCarActivity.class, editing).setup().get();
		AppTestSupport.idle(0);

		// Opens the vehicle-type picker.
		AppTestSupport.tap(editor.findViewById(R.id.carTypeTextView));
		Dialog types = ShadowDialog.getLatestDialog();
		((PickerView) types.findViewById(R.id.pickerView)).move(-2); // dragged to the first kind, 小型、微型非营运载客汽车, which has a model
		AppTestSupport.tap(types.findViewById(R.id.okBtn));
		AppTestSupport.tap(editor.findViewById(R.id.brandSeriesLayout)); // the brand row
		Intent brandScreen = AppTestSupport.waitForNextActivity(10000);
		BaseBrandActivity brands = Robolectric.buildActivity(BaseBrandActivity.class, brandScreen).setup().get();
		// Taps brand group 1 on the brand screen, after which the model list gets its adapter.
		AddCarActivityTest.tapChild(brands.findViewById(R.id.itv_base_brand_activity_brand_groups), 1);
		ExpandableListView models = brands.findViewById(R.id.seriesListView);
		AppTestSupport.await(() -> models.getExpandableListAdapter() != null, 10000, 0);
		// Slides the model panel into view before its first model is tapped.
		AddCarActivityTest.slideIn(brands.findViewById(R.id.ssv_model_groups));
		AddCarActivityTest.tapChild(models, 0);
		// Hands the brand screen's result to the editor as its activity result.
		shadowOf(editor).receiveResult(brandScreen, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
		AppTestSupport.tap(editor.findViewById(R.id.registerTimeTextView));
		Dialog picker = ShadowDialog.getLatestDialog();
		((MyDatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(2018, 2, 15);
		AppTestSupport.tap(picker.findViewById(R.id.okBtn));
		AppTestSupport.tap(editor.findViewById(R.id.saveCarButton));
		AppTestSupport.await(editor::isFinishing, 10000, 0);

		// The record is found by the plate read from the row.
		JsonObject kept = server.records().where("earlier_cars", "carNum", plate).get(0);
		assertEquals("大众", kept.get("brandName").getAsString());
		assertEquals("朗逸", kept.get("modelName").getAsString());
		assertEquals("2018-03-15", kept.get("certificateDate").getAsString());
		// The type picked gives certificateType "2"; the seeded record had "0".
		assertEquals("2", kept.get("certificateType").getAsString());
		// Forwards the editor's result to the garage, and the idle that follows lets the list
		// redraw.
		shadowOf(garage).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		AppTestSupport.idle(0);
		// The row joins brand and model with a hyphen.
		assertEquals("大众-朗逸", ((TextView) list.getChildAt(0).findViewById(R.id.brandSeriesTextView)).getText().toString());
	}
}
