/*
 * Builds LimitActivity with a restriction result set directly on the application instead of
 * fetched, then reads the texts of its rows. open puts the car as a Serializable under "car"
 * inside a bundle extra named "bundle", and leaves that extra out when the car is null. day builds
 * one Restriction from a date, a description and the restricted tail digits.
 */
package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helpernew.entity.Restriction;
import com.sohu.auto.helpernew.entity.RestrictionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The restriction screen shows the days the application holds for the car it was given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class LimitActivityTest {

	private static Restriction day(String date, String desc, Integer... numbers) {
		Restriction r = new Restriction();
		r.date = date;
		r.desc = desc;
		// numbers is the varargs array itself; a call with no numbers leaves it empty, as for a
		// day without a restriction.
		r.numbers = numbers;
		return r;
	}

	private LimitActivity open(Car car) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimitActivity.class);
		if (car != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("car", car);
			intent.putExtra("bundle", bundle);
		}
		// setup runs create, start and resume, so the rows are already filled when it returns.
		return Robolectric.buildActivity(LimitActivity.class, intent).setup().get();
	}

	private static String text(LimitActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheDaysAndTheCar() {
		RestrictionResult result = new RestrictionResult();
		result.restrictions = new ArrayList<>();
		// The three entries fill the rows day0 to day2 in list order.
		result.restrictions.add(day("2015-06-01", "", 1, 6));
		result.restrictions.add(day("2015-06-02", "", 2, 7));
		result.restrictions.add(day("2015-06-03", "不限行"));
		((AutoApplication) RuntimeEnvironment.getApplication()).mRestrictionResult = result;
		Car car = new Car();
		car.carNum = "京A12345";

		LimitActivity a = open(car);
		assertEquals("京A12345", text(a, R.id.carNumText));
		// Labels follow position, not the entries' dates: 2015-06-01 still reads 今天. The third row
		// shows its date as MM.dd, so 2015-06-03 gives 06.03.
		assertEquals("今天", text(a, R.id.day0));
		// The numbers are joined with a slash, so 1 and 6 give 1/6.
		assertEquals("1/6", text(a, R.id.day0limit));
		assertEquals("明天", text(a, R.id.day1));
		assertEquals("2/7", text(a, R.id.day1limit));
		assertEquals("06.03", text(a, R.id.day2));
		// A day with no numbers shows its description instead.
		assertEquals("不限行", text(a, R.id.day2limit));
	}

	@Test
	public void withoutACarThePlateRowIsHidden() {
		((AutoApplication) RuntimeEnvironment.getApplication()).mRestrictionResult = null;
		LimitActivity a = open(null);
		// GONE rather than INVISIBLE, so the plate row takes up no space.
		assertEquals(View.GONE, a.findViewById(R.id.carNum).getVisibility());
	}
}
