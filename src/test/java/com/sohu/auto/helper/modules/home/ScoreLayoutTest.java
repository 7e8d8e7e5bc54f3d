package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.CarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The car face of the violation home, built as CarListAdapter builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ScoreLayoutTest {
	@Test
	public void anAnswerWithinStepOneStaysShownWithoutAPulse() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScoreLayout face = new ScoreLayout(activity, (AutoApplication) RuntimeEnvironment.getApplication(), null);
		activity.setContentView(face);
		CarInfo car = new CarInfo();
		car.queryState = 0;
		face.bindData(car);
		runFor(100);
		car.queryState = -1;
		face.bindData(car);
		runFor(600);
		assertNull(face.findViewById(R.id.score_face_progressicon3).getAnimation());
		assertEquals(View.GONE, face.findViewById(R.id.score_face_panel).getVisibility());
	}

	/** Runs the main looper's tasks one at a time (idle would not return while a pulse runs) until millis have passed, at most 1000 tasks. */
	private static void runFor(long millis) {
		long end = SystemClock.uptimeMillis() + millis;
		for (int i = 0; i < 1000 && SystemClock.uptimeMillis() < end; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}
}
