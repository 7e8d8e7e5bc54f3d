package com.sohu.auto.helper.modules.carbarn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.modules.annualinspection.AnnInsSettingActivity;
import com.sohu.auto.helper.modules.home.BaseBrandActivity;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.modules.home.NewViolationActivity;
import com.sohu.auto.helper.modules.home.dialog.MyDatePickerDialog;
import com.sohu.auto.helper.modules.home.view.MyDatePicker;
import com.sohu.auto.helper.modules.trunk.CarAssistantActivity;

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

/**
 * Adding a car from the garage home of a new user: the form opens with the city picked on the home,
 * takes another city through the city chooser, the car's type, brand and model from the brand screen, the
 * registration date, the save, each by a finger's tap on a 411x800 screen; the home lists the car; then deleting it.
 * The push service hears of both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class AddCarActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void addsACarFromTheHomeThroughCityBrandModelAndDateAndDeletesIt() throws Exception {
		server.records().add("hn_brands", json("{\"id\":5,\"name\":\"大众\",\"first_letter\":\"D\"}"));
		server.records().add("hn_sub_brands", json("{\"id\":51,\"name\":\"上汽大众\",\"brand_id\":5}"));
		server.records().add("hn_models", json("{\"id\":511,\"name\":\"朗逸\",\"sub_brand_id\":51,\"pic\":\""
				+ server.get().url() + "/img/model_511.png\"}"));
		ClientSession.getInstance().IMEI = "addcar-device-1";
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.getBrandGroups(); // the application's own load ran before this test's server
		ActivityController<NewHelperActivity> homeScreen = Robolectric.buildActivity(NewHelperActivity.class,
				AppTestSupport.startEarlier()).setup();
		NewHelperActivity home = homeScreen.get();
		home.findViewById(R.id.start_button).performClick(); // the home's city: 北京
		Intent cityPicker = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(cityPicker, Activity.RESULT_OK, new Intent().putExtra("name", "北京").putExtra("code", "110000"));
		AppTestSupport.await(() -> home.findViewById(R.id.car_list_empty).isShown(), 10000, 0);
		home.findViewById(R.id.car_list_empty).performClick(); // 还没有车辆，点击添加
		Intent form = shadowOf(home).getNextStartedActivity();
		homeScreen.pause(); // the form covers the home
		AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class, form).setup().get();
		AppTestSupport.idle(0);
		assertEquals("北京", ((TextView) a.findViewById(R.id.requiredCityTextView)).getText().toString());
		View fields = a.findViewById(R.id.mainLayout);
		assertTrue(fields.findViewById(2) instanceof EditText); // 北京 asks for the engine number

		tap(a.findViewById(R.id.requiredCityTextView));
		Intent chooser = shadowOf(a).getNextStartedActivity();
		RTAMultiChoiceActivity cities = Robolectric.buildActivity(RTAMultiChoiceActivity.class, chooser).setup().get();
		ListView provinces = cities.findViewById(R.id.provinceList);
		tap(row(provinces, provinces.getHeaderViewsCount() + 1)); // 广东
		slideIn(cities.findViewById(R.id.citySv));
		ListView guangdong = cities.findViewById(R.id.cityList);
		assertEquals("广州", ((City) guangdong.getAdapter().getItem(0)).name);
		tap(row(guangdong, 0));
		tap(cities.findViewById(R.id.cancelLinearLayout));
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		AppTestSupport.idle(0);
		assertEquals("北京，广州", ((TextView) a.findViewById(R.id.requiredCityTextView)).getText().toString());

		tap(a.findViewById(R.id.carTypeTextView)); // the type row, by its value
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn)); // the middle kind
		assertEquals("小型、微型非营运载客汽车", ((TextView) a.findViewById(R.id.carTypeTextView)).getText().toString());
		tap(a.findViewById(R.id.registerTimeTextView)); // the date row, by its value
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof MyDatePickerDialog);
		((MyDatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(2018, 2, 15);
		tap(picker.findViewById(R.id.okBtn));
		assertEquals("2018-03-15", ((TextView) a.findViewById(R.id.registerTimeTextView)).getText().toString());

		tap(a.findViewById(R.id.no_content_rl)); // 请选择品牌车系, shown for this type
		Intent brandScreen = AppTestSupport.waitForNextActivity(10000);
		assertEquals(BaseBrandActivity.class.getName(), brandScreen.getComponent().getClassName());
		assertEquals("D 大众", app.sCarBrands.get(0).name); // the brand screens' index letter first
		BaseBrandActivity brands = Robolectric.buildActivity(BaseBrandActivity.class, brandScreen).setup().get();
		tapChild(brands.findViewById(R.id.itv_base_brand_activity_brand_groups), 1);
		ExpandableListView models = brands.findViewById(R.id.seriesListView);
		AppTestSupport.await(() -> models.getExpandableListAdapter() != null, 10000, 0);
		slideIn(brands.findViewById(R.id.ssv_model_groups));
		tapChild(models, 0);
		shadowOf(a).receiveResult(brandScreen, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
		assertEquals("大众-朗逸", ((TextView) a.findViewById(R.id.brandSeriesTextView)).getText().toString());

		// typed as a user types them, the focus moving on from field to field
		for (String[] typed : new String[][] { { "1", "京C54321" }, { "2", "654321" }, { "3", "123ABC" } }) { // 广州 asks for the frame number
			EditText field = fields.findViewById(Integer.parseInt(typed[0]));
			field.requestFocus();
			field.setText(typed[1]);
		}
		fields.findViewById(1).requestFocus();
		assertEquals("123ABC", ((EditText) fields.findViewById(3)).getText().toString());
		AppTestSupport.idle(0);
		tap(a.findViewById(R.id.addCarButton));
		AppTestSupport.await(() -> a.isFinishing(), 10000, 0);
		JsonObject kept = server.records().where("earlier_cars", "owner", "addcar-device-1").get(0);
		assertEquals("京C54321", kept.get("carNum").getAsString());
		assertEquals("朗逸", kept.get("modelName").getAsString());
		assertEquals("2018-03-15", kept.get("certificateDate").getAsString());
		assertEquals("110000,440100", kept.get("cityCode").getAsString());

		shadowOf(home).receiveResult(form, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		homeScreen.resume();
		AppTestSupport.idle(0);
		ListView cars = home.findViewById(R.id.car_list);
		assertEquals("京C54321", ((CarInfo) cars.getAdapter().getItem(cars.getHeaderViewsCount())).carNum);
		assertEquals(kept.get("id").getAsString(), app.sCarArrayList.get(0).id);
		assertEquals(false, home.findViewById(R.id.empty_text_prompt).isShown());
		assertEquals(NewViolationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// the push service is told of the saved car (its brand and model), and below of its delete
		AppTestSupport.await(() -> server.records().where("earlier_device_cars", "deviceId", "addcar-device-1").size() == 1, 10000, 0);
		JsonObject told = server.records().where("earlier_device_cars", "deviceId", "addcar-device-1").get(0);
		assertEquals(kept.get("id").getAsString(), told.get("carId").getAsString());
		assertEquals("511", told.get("modelId").getAsString());
		// the car assistant's row of the added car opens its annual inspection setting
		CarAssistantActivity assistant = Robolectric.buildActivity(CarAssistantActivity.class).setup().get();
		ListView assistantCars = assistant.findViewById(R.id.car_list_view);
		shadowOf(assistantCars).populateItems();
		assistantCars.getChildAt(0).performClick();
		AnnInsSettingActivity inspection = Robolectric.buildActivity(AnnInsSettingActivity.class,
				shadowOf(assistant).getNextStartedActivity()).setup().get();
		assertEquals("2018-03-15", ((TextView) inspection.findViewById(R.id.select_date_txt)).getText().toString());

		Bundle edit = new Bundle();
		edit.putInt("posi", 0);
		EditCarActivity editor = Robolectric.buildActivity(EditCarActivity.class,
				new Intent(app, EditCarActivity.class).putExtra("bundle", edit)).setup().get();
		tap(editor.findViewById(R.id.deleteCarButton));
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		AppTestSupport.await(() -> app.sCarArrayList.isEmpty(), 10000, 0);
		assertEquals(0, server.records().where("earlier_cars", "owner", "addcar-device-1").size());
		AppTestSupport.await(() -> server.records().where("earlier_device_cars", "deviceId", "addcar-device-1").isEmpty(), 10000, 0);
		assertFalse(ShadowToast.showedToast("服务器错误(404)"));
	}

	static JsonObject json(String text) {
		return new JsonParser().parse(text).getAsJsonObject();
	}

	/** Lets the panel's half-second slide run to its end (a drawn frame applies its scroll; no frame is drawn here). */
	static void slideIn(View panel) {
		AppTestSupport.idle(600);
		panel.computeScroll();
	}

	/** The list's row at the position, brought below the list's pinned header (which takes touches on it). */
	static View row(ListView list, int position) {
		list.setSelectionFromTop(position, 200);
		AppTestSupport.idle(0);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the first child of the group (expanded first), as a finger on the list would. */
	static void tapChild(ExpandableListView list, int group) {
		list.expandGroup(group);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		tap(row(list, flat + list.getHeaderViewsCount()));
	}
}
