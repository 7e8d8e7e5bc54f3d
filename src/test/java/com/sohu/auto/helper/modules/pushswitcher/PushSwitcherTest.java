/*
 * Puts three cars into the application's shared car list, then turns reminders on and off through
 * PushSwitcher and counts what Robolectric's AlarmManager shadow records. Only car 7 has both a
 * numeric id and a set date and type, so every alarm seen after opening comes from it.
 */
package com.sohu.auto.helper.modules.pushswitcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.entitys.Car;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminders are set for each car with a check date and a numeric id, and taken off again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class PushSwitcherTest {

	/**
	 * Builds a Car with the given id, date and type; the plate is a fixed prefix plus the id, so
	 * cars with different ids get different plates.
	 */
	private static Car car(String id, String date, String type) {
		Car car = new Car();
		car.id = id;
		car.carNum = "京A1234" + id;
		car.certificateDate = date;
		car.certificateType = type;
		return car;
	}

	@Test
	public void openSetsTheCheckAndInsuranceRemindersAndCloseTakesThemOff() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Clears the list first so the alarm count below depends only on the three cars added
		// here.
		app.sCarArrayList.clear();
		app.sCarArrayList.add(car("7", "2014-03-15", "1"));
		app.sCarArrayList.add(car("x", "2014-03-15", "1"));   // no numeric id: skipped
		app.sCarArrayList.add(car("8", "null", "null"));      // no date, no type: nothing to remind
		// getScheduledAlarms lists the alarms set and not yet cancelled, so its size rises on open
		// and falls on close.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		PushSwitcher.getPushSwitcher(app).openPush();
		// The skipped car and the dateless car add nothing, so both alarms belong to car 7.
		assertEquals(2, alarms.getScheduledAlarms().size());

		PushSwitcher.getPushSwitcher(app).closePush();
		// Closing must cancel every alarm that opening set.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
