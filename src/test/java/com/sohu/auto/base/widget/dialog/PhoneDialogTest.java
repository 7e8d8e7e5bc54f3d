/*
 * Checks how PhoneDialog handles a phone string passed to handlePhoneNum. A number containing the
 * extension sign 转 shows a dialog with the text after the sign and dials only the part before it.
 * A plain number is dialled straight away with no dialog. Dialling is an ACTION_DIAL intent with a
 * tel: uri, read back from the shadow activity.
 */
package com.sohu.auto.base.widget.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneDialogTest {

    @Test
    public void aNumberWithAnExtensionShowsTheExtensionThenDialsTheNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneDialog dialog = new PhoneDialog(activity);
        // For digits, then 转, then 678, the 678 goes to the sub-content view and the dial uri
        // keeps only the digits before the sign.
        dialog.handlePhoneNum("4008123456转678");

        assertTrue(dialog.isShowing());
        assertEquals("678", dialog.getSubContentView().getText().toString());
        // right button: dial
        ((android.view.ViewGroup) ((android.view.ViewGroup) dialog.getSubContentView().getParent()).getChildAt(3)).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008123456", dial.getDataString());
    }

    @Test
    public void aNumberEndingInTheExtensionSignShowsNoExtensionAndDialsTheNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneDialog dialog = new PhoneDialog(activity);
        // With nothing after the sign the extension text is empty, yet the dialog still shows
        // instead of dialling at once.
        dialog.handlePhoneNum("4008123456转");

        assertTrue(dialog.isShowing());
        assertEquals("", dialog.getSubContentView().getText().toString());
        ((android.view.ViewGroup) ((android.view.ViewGroup) dialog.getSubContentView().getParent()).getChildAt(3)).getChildAt(1).performClick();
        assertEquals("tel:4008123456", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPlainNumberIsDialledAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneDialog dialog = new PhoneDialog(activity);
        dialog.handlePhoneNum("4008123456");
        // Without the sign no dialog is shown, and the dial intent has already been started when
        // handlePhoneNum returns.
        assertFalse(dialog.isShowing());
        assertEquals("tel:4008123456", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
