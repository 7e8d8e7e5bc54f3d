/*
 * Opens the report screen with the dealer header "朝阳店" in a "bundle" extra, types text and taps
 * submit. The ServerRule keeps posted feedback in earlier_maintenance_feedbacks, which the tests
 * read back. One test covers a successful send, which finishes the screen. The other covers an
 * empty report, which posts nothing, and over-long input, which the field cuts to 200 characters.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reporting a wrong maintenance dealer: the text, after the dealer's header, goes to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ReportErrorActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Puts the header under the activity's own key constant inside the Bundle that the intent
	 * carries as "bundle".
	 */
	private ReportErrorActivity open() {
		Bundle bundle = new Bundle();
		bundle.putString(ReportErrorActivity.INTENT_EXTRA_ERROR_HEADER, "朝阳店");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportErrorActivity.class).putExtra("bundle", bundle);
		return Robolectric.buildActivity(ReportErrorActivity.class, intent).setup().get();
	}

	@Test
	public void sendsTheReportAndCloses() throws Exception {
		final ReportErrorActivity a = open();
		((EditText) a.findViewById(R.id.et_input_area)).setText("电话打不通");
		a.findViewById(R.id.bt_submit).performClick();
		// Submitting is asynchronous, so this waits for the screen to finish before reading the
		// stored record.
		waitFor(a::isFinishing);
		assertTrue(a.isFinishing());
		// The posted detail is the header, a hyphen, then the typed text.
		assertEquals("朝阳店-电话打不通", server.records().list("earlier_maintenance_feedbacks").get(0).get("detail").getAsString());
	}

	@Test
	public void anEmptyReportIsNotSentAndALongOneIsCut() throws Exception {
		ReportErrorActivity a = open();
		a.findViewById(R.id.bt_submit).performClick();
		// Runs any posted work, so a send started by the tap would already be stored before the
		// count of zero is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.records().list("earlier_maintenance_feedbacks").size());

		EditText input = (EditText) a.findViewById(R.id.et_input_area);
		StringBuilder text = new StringBuilder();
		// 230 characters, 30 past the limit: the field keeps 200 and the counter shows "200/200".
		for (int i = 0; i < 230; i++) {
			text.append('字');
		}
		input.setText(text);
		assertEquals(200, input.getText().length());
		assertEquals("200/200", ((TextView) a.findViewById(R.id.tv_text_count)).getText().toString());
	}
}
