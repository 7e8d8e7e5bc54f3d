/*
 * Robolectric tests for EvaluationInputDialog. Each test shows the dialog after giving it two
 * strings through setInput, and the listener stores its callbacks in fields. The tests cover a
 * trimmed submit, a disabled button for blank input, and closing with and without edited text.
 */
package com.qiyukf.unicorn.widget.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.qiyukf.unicorn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvaluationInputDialogTest {
    /**
     * Built fresh in setUp for each test, with the listener that sets submitted and cancelled.
     */
    private EvaluationInputDialog dialog;
    private String submitted;
    private boolean cancelled;

    @Before
    public void setUp() {
        // A started activity gives the dialog a window to show in.
        Activity activity = Robolectric.setupActivity(Activity.class);
        dialog = new EvaluationInputDialog(activity).setListener(new EvaluationInputDialog.Listener() {
            @Override
            public void onSubmit(String content) {
                submitted = content;
            }

            @Override
            public void onCancel() {
                cancelled = true;
            }
        }).setInput("很好", "写点评价");
        dialog.show();
    }

    private EditText input() {
        return dialog.findViewById(R.id.ysf_dialog_input_edit);
    }

    @Test
    public void submitHandsOnTheTrimmedText() {
        // Spaces on both sides are trimmed before onSubmit receives the text, and submitting also
        // dismisses the dialog.
        input().setText("  服务周到  ");
        dialog.findViewById(R.id.ysf_dialog_input_submit).performClick();

        assertEquals("服务周到", submitted);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void blankInputDisablesSubmit() {
        // Text made only of spaces counts as blank and keeps submit disabled.
        input().setText("   ");
        assertFalse(((Button) dialog.findViewById(R.id.ysf_dialog_input_submit)).isEnabled());
    }

    @Test
    public void closingUnchangedTextCancelsAtOnce() {
        // With the text left as given, closing cancels at once and no confirmation alert is
        // created.
        dialog.findViewById(R.id.ysf_dialog_input_close).performClick();

        assertTrue(cancelled);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void closingEditedTextAsksFirstAndCanGoBackToEditing() {
        input().setText("一般");
        // After an edit, closing opens a confirmation first and does not cancel. The negative
        // button goes back to editing with the text kept. idleMainLooper runs the posted work
        // before the checks.
        dialog.findViewById(R.id.ysf_dialog_input_close).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(cancelled);

        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isShowing());
        assertEquals("一般", input().getText().toString());
        assertFalse(cancelled);
    }
}
