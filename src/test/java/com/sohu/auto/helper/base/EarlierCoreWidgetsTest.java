/*
 * Robolectric tests against a plain Application that build a bare Activity as host wherever a
 * window is needed. The dialog tests fill each dialog, show it, read its views by id and tap its
 * button, checking that the listener ran and the dialog closed. The rest call utility methods
 * directly: StateAlert's toast for a parse error, MobileUtils' dial intent, CommonUtils'
 * double-click timing, and string and date rules of StringUtils, ToolUtil and DateUtils. The guide
 * test switches to AutoApplication because GuideDialog is given one in its constructor.
 */
package com.sohu.auto.helper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.base.dialog.AutoLocationDialogNew;
import com.sohu.auto.helper.base.dialog.CustomDateMonthPickerDialog;
import com.sohu.auto.helper.base.dialog.GuideDialog;
import com.sohu.auto.helper.utils.CommonUtils;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.MobileUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.widget.StateAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** The earlier version's shared dialogs, alerts and rules of its utils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EarlierCoreWidgetsTest {

    @Test
    public void locationDialogShowsWhatItWasGivenAndOkRunsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean ok = new AtomicBoolean();
        // Each builder call returns the dialog, so the texts and the ok listener are set in one
        // chain before show().
        AutoLocationDialogNew dialog = AutoLocationDialogNew.create(activity, R.style.CustomDialog)
                .setMessageText("定位到北京").setDescText("是否切换到北京？")
                .setOkButton("切换", -1, v -> ok.set(true));
        dialog.show();
        // Runs the work that show() posted to the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位到北京", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("是否切换到北京？", ((TextView) dialog.findViewById(R.id.desc_text)).getText().toString());
        Button okButton = (Button) dialog.findViewById(R.id.ok);
        assertEquals("切换", okButton.getText().toString());
        // The click must both run the given listener and dismiss the dialog, as the two checks
        // after it require.
        okButton.performClick();
        assertTrue(ok.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void monthPickerWithoutADateDialogKeepsTheTappedMonthAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Made without a date, the picker needs only a tap on a month cell: month7 yields the
        // zero-padded "07月" and closes the dialog.
        CustomDateMonthPickerDialog dialog = new CustomDateMonthPickerDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.month7).performClick();
        assertEquals("07月", dialog.getSelectedMonth());
        assertFalse(dialog.isShowing());
    }

    /** The guide dialog shows its pages above its button on a 411x800 screen; a tap on the button closes it. */
    @Test
    @Config(application = com.sohu.auto.helper.AutoApplication.class, qualifiers = "w411dp-h800dp")
    public void guideDialogShowsItsPagesAndItsButtonClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideDialog dialog = new GuideDialog((com.sohu.auto.helper.AutoApplication) activity.getApplication(), activity);
        TextView page = new TextView(activity);
        page.setText("查违章");
        // A one-page adapter: instantiateItem adds the page to the pager and returns the page
        // itself as its key, which isViewFromObject matches by identity.
        dialog.setAdapter(new android.support.v4.view.PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(android.view.View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(android.view.ViewGroup container, int position) {
                container.addView(page);
                return page;
            }
        });
        AtomicBoolean ok = new AtomicBoolean();
        dialog.setOkListener(v -> ok.set(true));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes only if the page is laid out within the screen size set by the qualifiers.
        AppTestSupport.assertOnScreen(page);
        AppTestSupport.tap(dialog.findViewById(R.id.guide_ok));
        assertTrue(ok.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stateAlertShowsARequestsErrorAsAToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the error matters here: the other two arguments are null, and the toast carries the
        // text for ERROR_PARSE.
        new StateAlert(activity).onError(new ErrorResponse(ErrorResponse.ERROR_PARSE), null, null);
        assertEquals("协议解析错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumberOpensTheDialerAndEmptyOneNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty number starts no activity. A padded one is trimmed into a tel: URI under
        // ACTION_DIAL, which opens the dialer without placing the call.
        MobileUtils.viewPhoneActivity(activity, "");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        MobileUtils.viewPhoneActivity(activity, " 010-12345678 ");
        android.content.Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getData().toString());
    }

    @Test
    public void secondTapWithinHalfASecondIsADoubleClick() throws Exception {
        // The sleep puts any earlier call in this run more than 500 ms back, so the first call
        // counts as a single tap and the immediate second one as a double; the last sleep shows
        // that the window runs out.
        Thread.sleep(600);
        assertFalse(CommonUtils.isFastDoubleClick());
        assertTrue(CommonUtils.isFastDoubleClick());
        Thread.sleep(600);
        assertFalse(CommonUtils.isFastDoubleClick());
    }

    @Test
    public void textAndDateRules() {
        // Whitespace-only text is empty, the literal text "null" counts as null, and null equals
        // the empty string.
        assertTrue(StringUtils.isEmpty("  "));
        assertTrue(StringUtils.isNull("null"));
        assertTrue(StringUtils.isEqual(null, ""));
        // The _WxH size before the extension is replaced by the given width and height, so
        // _640x480 becomes _220x147.
        assertEquals("http://p.example/a_220x147.jpg",
                StringUtils.resizePicsOfCarDetailPics("http://p.example/a_640x480.jpg", 220, 147));
        // compareDate gives -1 when the first date is earlier and 0 for the same day, ignoring a
        // trailing space.
        assertEquals(-1, ToolUtil.compareDate("2026-12-16", "2026-12-17"));
        assertEquals(0, ToolUtil.compareDate("2026-12-17", "2026-12-17 "));
        // A decimal point is accepted in a digit string, but a letter is not.
        assertTrue(ToolUtil.isDigit("12.5"));
        assertFalse(ToolUtil.isDigit("12a"));
        // An unparsable date gives 0 millis rather than an exception.
        assertEquals(0, DateUtils.getDateMillis("not a date", "yyyy-MM-dd"));
    }
}
