package com.sohu.auto.me.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.sohu.auto.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The older exchange hint (deprecated, raised by nothing now; the wallet screens ask through
 * BaseMaterialDesignDialog): raised as an exchange would raise it, it shows the question and its
 * buttons' words, OK runs the exchange and cancel only closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeDialogTest {

    @Test
    public void okRunsTheExchangeAndCancelClosesIt() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        AtomicBoolean exchanged = new AtomicBoolean();
        ExchangeDialog dialog = new ExchangeDialog(activity).withContent("消耗1000金币兑换1.00元\n确定兑换?")
                .withOkContent("兑换").withCancelContent("再想想")
                .withOkClick(v -> exchanged.set(true)).withCancelClick();
        dialog.show();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("消耗1000金币兑换1.00元\n确定兑换?", ((TextView) dialog.findViewById(R.id.tv_dialog_content_message)).getText().toString());
        assertEquals("再想想", ((TextView) dialog.findViewById(R.id.tv_dialog_cancel)).getText().toString());

        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(exchanged.get());
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
