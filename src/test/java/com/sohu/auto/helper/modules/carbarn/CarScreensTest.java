package com.sohu.auto.helper.modules.carbarn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The garage, the add-car form and the car editor, over the user's cars held by the application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarScreensTest {
	private AutoApplication app;

	@Before
	public void cars() {
		app = (AutoApplication) RuntimeEnvironment.getApplication();
		City beijing = new City();
		beijing.code = "110000";
		beijing.name = "北京";
		app.mProvincesList = new ArrayList<>();
		app.mProvincesList.add(beijing);
		app.mCitiesList = new ArrayList<>();
		app.mCitiesList.add(new ArrayList<>());
		app.mCitiesList.get(0).add(beijing);
		app.mProvincesCount = 1;
		app.sCarBrands = new ArrayList<>();
		for (String num : new String[] { "京A12345", "京B67890" }) {
			Car c = new Car();
			c.id = String.valueOf(app.sCarArrayList.size() + 1);
			c.carNum = num;
			c.certificateType = "0";
			c.cityCode = new String[] { "110000" };
			app.sCarArrayList.add(c);
		}
	}

	@Test
	public void garageListsTheUsersCars() {
		CarManageActivity a = Robolectric.buildActivity(CarManageActivity.class).setup().get();
		ListView list = a.findViewById(R.id.carListView);
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("京A12345", ((TextView) list.getChildAt(0).findViewById(R.id.carNumTextView)).getText().toString());
		assertEquals("京B67890", ((TextView) list.getChildAt(1).findViewById(R.id.carNumTextView)).getText().toString());
	}

	@Test
	public void addCarRefusesAnEmptyForm() {
		AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class,
				new Intent(app, AddCarActivity.class).putExtra("bundle", new Bundle())).setup().get();
		assertNotNull(a.findViewById(R.id.requiredCityTextView));
		a.findViewById(R.id.addCarButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入车辆信息", ShadowToast.getTextOfLatestToast());
		assertEquals(2, app.sCarArrayList.size());
	}

	@Test
	public void editorShowsTheCarsCity() {
		Bundle b = new Bundle();
		b.putBoolean("mFlagEdit", true);
		b.putInt("posi", 1);
		EditCarActivity a = Robolectric.buildActivity(EditCarActivity.class,
				new Intent(app, EditCarActivity.class).putExtra("bundle", b)).setup().get();
		assertEquals("北京", ((TextView) a.findViewById(R.id.requiredCityTextView)).getText().toString());
	}

	@Test
	public void cityChooserListsProvincesAndHotCities() {
		RTAMultiChoiceActivity a = Robolectric.buildActivity(RTAMultiChoiceActivity.class).setup().get();
		ListView provinces = a.findViewById(R.id.provinceList);
		assertEquals(1, provinces.getAdapter().getCount() - provinces.getHeaderViewsCount());
		ListView hot = a.findViewById(R.id.hotCityList);
		assertEquals(1, hot.getAdapter().getCount());
	}
}
