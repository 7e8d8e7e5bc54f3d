/*
 * Builds the details screen from an intent that carries a Peccancy, a plate and the city code
 * 110000. Each text field must show the matching Peccancy field unchanged. Two rows are hidden:
 * the code row and the process-address row.
 */
package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Peccancy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** A violation opened from the list shows the violation it was given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolateDetailsActivityTest {

	/**
	 * Reads a view's text; throws ClassCastException if the id is not a TextView.
	 */
	private static String text(ViolateDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void showsTheViolation() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		AppTestSupport.startEarlier(); // the query cities

		Peccancy p = new Peccancy();
		p.content = "违反禁止标线指示";
		p.area = "中关村大街";
		p.datestr = "2015-06-01 08:30";
		p.deductScore = "3";
		p.penalty = "200";
		p.breakrulesCode = "-";
		p.deal = "道路交通安全法第九十条";
		Intent intent = new Intent(app, ViolateDetailsActivity.class);
		// The Peccancy goes whole into the intent under "peccancy"; the plate and city travel as
		// separate string extras.
		intent.putExtra("peccancy", p);
		intent.putExtra("carnum", "京A12345");
		// The city whose lack of address service the final assertion relies on.
		intent.putExtra("selectCity", "110000");
		ViolateDetailsActivity a = Robolectric.buildActivity(ViolateDetailsActivity.class, intent).setup().get();

		assertEquals("违反禁止标线指示", text(a, R.id.tv_activity_violate_details_violateCause));
		assertEquals("中关村大街", text(a, R.id.tv_activity_violate_details_violateAddress));
		assertEquals("2015-06-01 08:30", text(a, R.id.tv_activity_violate_details_violateTime));
		// Points and fine are shown exactly as given, with no unit added.
		assertEquals("3", text(a, R.id.tv_activity_violate_details_deduct));
		assertEquals("200", text(a, R.id.tv_activity_violate_details_penalty));
		assertEquals("道路交通安全法第九十条", text(a, R.id.tv_activity_violate_details_penalty_basis));
		// a code of "-" hides the code row; a city without address service hides the address row
		assertEquals(View.GONE, a.findViewById(R.id.tv_activity_violate_details_violateCode).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_activity_violate_details_processAddress).getVisibility());
	}
}
