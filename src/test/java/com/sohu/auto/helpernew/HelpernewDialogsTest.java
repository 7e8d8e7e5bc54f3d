/*
 * Robolectric tests that raise each of three helpernew dialogs over a bare activity and drive them
 * through their own views. Each test shows the dialog, fills or sets its input, clicks its button,
 * then checks what the registered listener captured and whether the dialog is still showing.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.widget.CaptchaDialog;
import com.sohu.auto.helpernew.widget.MyDatePickerDialog;
import com.sohu.auto.helpernew.widget.SimpleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** helpernew's dialogs do their job when raised. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelpernewDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity under a plain Application gives the dialogs a window to attach to
        // without the app's own start-up.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void captchaDialogHandsOverTheTypedCodeAndStartsEmptyNextTime() {
        CaptchaDialog dialog = new CaptchaDialog(activity);
        // A one-element array because the lambda cannot assign a local; it keeps the code read at
        // the moment OK is clicked.
        final String[] sent = {null};
        dialog.onOkClick(v -> sent[0] = dialog.getCaptcha());
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_captcha_dialog_captcha)).setText("8K3D");
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        assertEquals("8K3D", sent[0]);
        dialog.dismiss();
        // After dismissal getCaptcha() gives "", so a dialog shown again starts with an empty
        // field.
        assertEquals("", dialog.getCaptcha());
    }

    @Test
    public void datePickerDialogGivesTheMonthAsTheCarFormsReadIt() {
        MyDatePickerDialog dialog = new MyDatePickerDialog(activity);
        final int[] date = new int[3];
        dialog.setDatePickerDialogListener((y, m, d) -> {
            date[0] = y;
            date[1] = m;
            date[2] = d;
        });
        dialog.show();
        ((DatePicker) dialog.findViewById(R.id.myDatePicker)).updateDate(2016, 2, 5);
        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals(2016, date[0]);
        // The picker was set to month 2, which DatePicker counts from zero (March); the listener
        // must hand over 3, the one-based month the car forms read.
        assertEquals(3, date[1]);
        assertEquals(5, date[2]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void simpleDialogButtonClosesThenRunsItsAction() {
        final boolean[] ran = {false};
        SimpleDialog dialog = SimpleDialog.getCustomAlertDialog(activity, R.style.CustomDialog)
                .setTitle("温馨提示").setMessage("确定要退出当前账号吗？").setOkButton("确定", v -> ran[0] = true);
        dialog.show();
        assertEquals("确定要退出当前账号吗？",
                ((TextView) dialog.findViewById(R.id.tv_simple_dialog_message)).getText().toString());
        // Only an OK button was configured, so the cancel button is GONE.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.bt_simple_dialog_cancel).getVisibility());
        dialog.findViewById(R.id.bt_simple_dialog_ok).performClick();
        assertTrue(ran[0]);
        // The OK click both ran the action and closed the dialog.
        assertFalse(dialog.isShowing());
    }
}
