/*
 * Opens the car list empty, taps add, and answers the trim picker with a fixed result. The screen
 * must then hand that trim back as RESULT_OK and finish. A second instance reads the kept cars on
 * a background thread, so it waits until the empty view is gone. It then adds the same trim again
 * through the list's foot button, and that must be refused with the "already added" toast. Both
 * add paths go through add(), which also checks that the picker started is CarSpecsActivity.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The maintenance car list: a trim picked is kept and handed back; the same trim is not kept twice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class CarSelectActivityTest {

	/**
	 * Builds the extras that CarSpecsActivity's result carries: model and brand ids and names,
	 * plus spec id 1001, its name and year. Returning the same 1001 twice is what makes the second
	 * add a duplicate.
	 */
	private static Intent trim() {
		Bundle b = new Bundle();
		b.putInt("modelID", 101);
		b.putString("modelName", "奥迪A4L");
		b.putInt("brandID", 1);
		b.putString("brandName", "奥迪");
		b.putInt(CarSpecsActivity.RESULT_DATA_SPECS_ID, 1001);
		b.putString(CarSpecsActivity.RESULT_DATA_SPECS_NAME, "2025款 舒适型");
		b.putInt(CarSpecsActivity.RESULT_DATA_SPECS_YEAR, 2025);
		return new Intent().putExtras(b);
	}

	/** Taps the given add button (the empty list's, or the list's foot once it holds cars) and picks the trim. */
	private static void add(CarSelectActivity a, int button) {
		tap(a.findViewById(button));
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CarSpecsActivity.class.getName(), picker.intent.getComponent().getClassName());
		// receiveResult answers the very intent the screen started, so its onActivityResult sees
		// the request code it used, with RESULT_OK and the trim's extras.
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, trim());
	}

	@Test
	public void aPickedTrimIsKeptAndHandedBackButNotKeptTwice() throws Exception {
		CarSelectActivity a = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
		// Idling runs the work posted during setup so the empty view's visibility is settled
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_select_car_activity_no_car).getVisibility());

		add(a, R.id.bt_select_car_activity_add_car);
		// The picked trim goes straight back to the caller, extras included, and the screen
		// finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1001, shadowOf(a).getResultIntent().getIntExtra(CarSpecsActivity.RESULT_DATA_SPECS_ID, -1));
		assertEquals("奥迪A4L", shadowOf(a).getResultIntent().getStringExtra("modelName"));
		assertTrue(a.isFinishing());

		// A new instance shows the car kept by the first one, so the kept list outlives the
		// activity that added to it.
		CarSelectActivity again = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
		// the kept cars are read by an AsyncTask on a background thread
		AppTestSupport.waitUntil(() -> again.findViewById(R.id.ll_select_car_activity_no_car).getVisibility() == View.GONE, 10000);
		assertEquals(View.GONE, again.findViewById(R.id.ll_select_car_activity_no_car).getVisibility());
		// With cars listed, the add button is the list's foot, bt_add_car, instead of the empty
		// view's button.
		add(again, R.id.bt_add_car);
		assertEquals(again.getString(R.string.car_select_activity_already_added), ShadowToast.getTextOfLatestToast());
	}
}
