package com.sohu.auto.helper.modules.trunk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entity.CarInfo;
import com.sohu.auto.helper.modules.annualinspection.AnnInsSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The car assistant lists the garage's cars with their inspection dates and opens a car's inspection setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarAssistantActivityTest {

	@Test
	public void listsTheCarsAndOpensTheInspectionSettingOfTheTappedOne() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		for (String[] c : new String[][] { { "1", "京A12345", "2016-03" }, { "2", "京B67890", null } }) {
			CarInfo car = new CarInfo();
			car.carId = c[0];
			car.plateNumber = c[1];
			car.inspectionDate = c[2];
			app.cars.add(car);
			app.carList.add(car);
		}
		CarAssistantActivity a = Robolectric.buildActivity(CarAssistantActivity.class).setup().get();
		ListView list = a.findViewById(R.id.car_list_view);
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("2016-03", ((TextView) list.getChildAt(0).findViewById(R.id.car_assistant_inspection)).getText().toString());
		assertEquals("未设置年检提醒", ((TextView) list.getChildAt(1).findViewById(R.id.car_assistant_inspection)).getText().toString());

		list.getChildAt(1).performClick();
		Intent setting = shadowOf(a).getNextStartedActivity();
		assertEquals(AnnInsSettingActivity.class.getName(), setting.getComponent().getClassName());
		assertEquals(1, setting.getBundleExtra("bundle").getInt("position"));

		app.cars.get(1).inspectionDate = "2017-05";
		shadowOf(a).receiveResult(setting, Activity.RESULT_OK, null);
		shadowOf(list).populateItems();
		assertEquals("2017-05", ((TextView) list.getChildAt(1).findViewById(R.id.car_assistant_inspection)).getText().toString());
	}
}
