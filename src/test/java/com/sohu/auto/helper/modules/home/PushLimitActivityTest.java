/*
 * Builds the push-opened reminder screen three times: once with a Car serialized into a "bundle"
 * extra, and twice with no extras. The screen reads its switch state from the application's
 * settings, so the first two tests set the stored reminder flag before building. Tapping the row
 * flips both the switch and the stored flag, and back at sMainActivityStart 0 starts InitActivity
 * and finishes the screen.
 */
package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.modules.login.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The restriction reminder a push opens: the pushed car, the reminder switch, leaving to the start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class PushLimitActivityTest {

	@Test
	public void showsThePushedCarTogglesTheReminderAndLeavesToTheStart() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.sAdminCode = "110000";
		app.sAdminName = "北京";
		// Starts with the reminder off, so the first tap below turns it on.
		app.sSettingsUtil.setLimit(false);
		Car car = new Car();
		car.carNum = "京A12345";
		Bundle bundle = new Bundle();
		// The car travels as a Serializable inside the Bundle that goes under the "bundle" key,
		// the same key ReportErrorActivityTest uses for its header.
		bundle.putSerializable("car", car);
		PushLimitActivity a = Robolectric.buildActivity(PushLimitActivity.class,
				new Intent(app, PushLimitActivity.class).putExtra("bundle", bundle)).setup().get();
		assertEquals("京A12345", ((TextView) a.findViewById(R.id.carNumText)).getText().toString());

		RadioButton reminder = (RadioButton) a.findViewById(R.id.earlierhome_limit_info_switch);
		// The tap goes to the row, not the radio button; each tap flips the switch and the stored
		// flag together, so two taps return both to off.
		a.findViewById(R.id.earlierhome_limit_info).performClick();
		assertTrue(reminder.isChecked());
		assertTrue(app.sSettingsUtil.getLimit());
		a.findViewById(R.id.earlierhome_limit_info).performClick();
		assertFalse(reminder.isChecked());
		assertFalse(app.sSettingsUtil.getLimit());

		// A count of zero is the case this test pins: back then starts InitActivity instead of
		// only closing the screen.
		app.sMainActivityStart = 0;
		// onKeyDown is called directly with a back key-down event, not dispatched through the
		// window.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(InitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theSwitchShowsTheStoredReminderAndATapTurnsItOff() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.sSettingsUtil.setLimit(true);
		// Built without an intent, so no car is given and the switch's state can only come from
		// the stored flag set just above.
		PushLimitActivity a = Robolectric.buildActivity(PushLimitActivity.class).setup().get();
		assertTrue(((RadioButton) a.findViewById(R.id.earlierhome_limit_info_switch)).isChecked());
		a.findViewById(R.id.earlierhome_limit_info).performClick();
		assertFalse(app.sSettingsUtil.getLimit());
	}

	@Test
	public void withoutACarThePlateRowIsHidden() {
		PushLimitActivity a = Robolectric.buildActivity(PushLimitActivity.class).setup().get();
		// With no car in the extras the plate row is GONE, not merely empty.
		assertEquals(View.GONE, a.findViewById(R.id.carNum).getVisibility());
	}
}
