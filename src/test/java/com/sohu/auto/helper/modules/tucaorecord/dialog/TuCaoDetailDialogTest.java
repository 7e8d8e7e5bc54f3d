/*
 * Builds a TuCaoDetailDialog over a bare Activity under the plain Application rather than
 * AutoApplication and shows it. It checks that setDetails feeds the address and status views and
 * that the continue button dismisses the dialog.
 */
package com.sohu.auto.helper.modules.tucaorecord.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.sohu.auto.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tucao's detail dialog shows the details it is given and closes on continue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TuCaoDetailDialogTest {

	@Test
	public void showsTheDetailsAndClosesOnContinue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// setDetails returns the dialog itself, so it chains off the constructor; its fourth and
		// fifth arguments are the values checked below as address and status.
		TuCaoDetailDialog dialog = new TuCaoDetailDialog(activity, R.style.CustomDialog)
				.setDetails("违停", "路口", "2015-05-09", "国贸桥下", "已处理");
		dialog.show();
		assertEquals("国贸桥下", ((TextView) dialog.findViewById(R.id.address_text)).getText().toString());
		assertEquals("已处理", ((TextView) dialog.findViewById(R.id.status_text)).getText().toString());
		dialog.findViewById(R.id.continue_button).performClick();
		assertFalse(dialog.isShowing());
	}
}
