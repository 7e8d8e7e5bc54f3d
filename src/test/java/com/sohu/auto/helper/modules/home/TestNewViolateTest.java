/*
 * Checks closing by class name: a plain BaseActivity calls closeActivity, and only a screen whose
 * class name matches finishes. A name that matches no open screen leaves TestNewViolate open; its
 * own name finishes it, while the calling screen stays open.
 */
package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The empty trial screen of the home module: it opens and, as every earlier screen, closes when another screen closes it by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class TestNewViolateTest {

	@Test
	public void opensAndClosesWhenClosedByName() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), TestNewViolate.class);
		TestNewViolate screen = Robolectric.buildActivity(TestNewViolate.class, start).setup().get();
		BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();

		other.closeActivity("com.sohu.auto.helper.modules.home.SomeOtherActivity");
		// Runs any posted close before the check, so a close done through the looper is not
		// missed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());

		other.closeActivity(TestNewViolate.class.getName());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// Closing another screen by name does not finish the caller.
		assertFalse(other.isFinishing());
	}
}
