/*
 * Turns the settings screen's reminder switch on and off and reads the effect from the stored
 * setting and from the alarms set through AlarmManager. Application state is reset first: the
 * setting is off and the garage holds one car with a certificate date, so the expected alarm count
 * is known.
 */
package com.sohu.auto.helper.modules.individualcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.RadioButton;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.NewMoreSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The settings' reminder switch is stored and starts or stops the message sync and each car's reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewMoreSettingsActivityTest {

	@Test
	public void theReminderSwitchTurnsTheCarsRemindersOffAndOn() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Forced off so the switch starts unchecked, whatever an earlier test left stored.
		app.sSettingsUtil.setInform(false);
		app.sCarArrayList.clear();
		Car car = new Car();
		car.id = "7";
		car.carNum = "京A12345";
		car.certificateDate = "2014-03-15";
		car.certificateType = "1";
		app.sCarArrayList.add(car);
		// Shadow of the system AlarmManager, which lists the alarms currently set.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		NewMoreSettingsActivity a = Robolectric.buildActivity(NewMoreSettingsActivity.class).setup().get();
		RadioButton push = (RadioButton) a.findViewById(R.id.pushControlRadioButton);
		assertFalse(push.isChecked());

		a.findViewById(R.id.pushControlLayout).performClick();
		// Clicking the row, not the button, flips the switch and saves the setting.
		assertTrue(push.isChecked());
		assertTrue(app.sSettingsUtil.getInform());
		// the message sync, and the car's check and insurance reminders
		assertEquals(3, alarms.getScheduledAlarms().size());

		a.findViewById(R.id.pushControlLayout).performClick();
		assertFalse(app.sSettingsUtil.getInform());
		// Turning it off cancels all three alarms, not only the sync.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
