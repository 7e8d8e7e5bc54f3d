/*
 * Builds the traffic-guide activity on a 411x800dp screen and checks its title, its row count, and
 * one row's offence name and points. It then taps the title bar's cancel view and expects the
 * activity to finish.
 */
package com.sohu.auto.helper.modules.trafficguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.TitleNavBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The traffic-rule guide lists the offences with their points; back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class TrafficGuideActivityTest {

	@Test
	public void listsTheOffencesWithTheirPoints() throws Exception {
		// setup() runs the activity through create, start and resume, so the list adapter is
		// filled before it is read.
		TrafficGuideActivity a = Robolectric.buildActivity(TrafficGuideActivity.class).setup().get();
		TitleNavBarView title = (TitleNavBarView) a.findViewById(R.id.TitleNaviView);
		assertEquals("交规指南", title.getMessageTextView().getText().toString());
		ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals(27, list.getAdapter().getCount());
		// Builds row 8 straight from the adapter with no recycled view, so the check does not
		// depend on which rows the ListView has laid out.
		View row = list.getAdapter().getView(8, null, list);
		assertEquals("闯红灯", ((TextView) row.findViewById(R.id.textview_initactivity_copyright)).getText().toString());
		assertEquals("-6", ((TextView) row.findViewById(R.id.score)).getText().toString());
		Thread.sleep(600); // past the double-tap guard a tap of an earlier test may have set
		AppTestSupport.tap(title.findViewById(R.id.cancelTextView));
		// isFinishing is true once finish() has been called, which shows that the cancel tap
		// closed the screen.
		assertTrue(a.isFinishing());
	}
}
