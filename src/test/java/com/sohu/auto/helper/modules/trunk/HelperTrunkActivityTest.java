/*
 * Contains Robolectric tests of the toolbox fragment and the remind screen. Each toolbox test
 * hosts a HelperTrunkActivity fragment in a plain BaseActivity and commits it with commitNow so
 * its view exists at once. It then fills the grid, taps a cell, and reads the started intent from
 * the host. One test holds the server's toolbox answer on a latch, which shows that an online tool
 * arriving late grows the grid from five cells to six. The remind tests build
 * TrafficRemindActivity with a position extra that picks a car from app.sCarArrayList.
 */
package com.sohu.auto.helper.modules.trunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

/** The toolbox tab lists its tools and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class HelperTrunkActivityTest {

	/**
	 * Lets a test install its own handler for a request, as the online-tool test does for GET
	 * /apphome/toolbox.
	 */
	@Rule
	public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();

	@Test
	public void toolboxOpensTheMaintenanceList() {
		BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		HelperTrunkActivity trunk = new HelperTrunkActivity();
		// commitNow runs the transaction synchronously, so trunk.getView() is non-null on the next
		// line; a plain commit() would still be pending.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trunk).commitNow();
		GridView grid = trunk.getView().findViewById(R.id.gridview_activity_helper_trunk);
		shadowOf(grid).populateItems();
		// Uses at least 5 rather than an exact count, because online tools can add cells, as the
		// late-answer test shows.
		assertTrue(grid.getAdapter().getCount() >= 5);
		assertTrue(((TextView) grid.getChildAt(1).findViewById(R.id.textview_adapter_gridview_helper_trunk_activity))
				.getText().length() > 0);
		// The item click goes to the grid's item listener, which starts the next screen from the
		// host activity.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(CarMainTainListActivity.class.getName(), next.getComponent().getClassName());
		// Builds the started screen from its intent to check that it sets up without throwing.
		Robolectric.buildActivity(CarMainTainListActivity.class, next).setup();
	}

	/** The fifth cell, the used car one, opens the used car estimation. */
	@Test
	public void theUsedCarCellOpensTheEstimation() {
		BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		HelperTrunkActivity trunk = new HelperTrunkActivity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trunk).commitNow();
		GridView grid = trunk.getView().findViewById(R.id.gridview_activity_helper_trunk);
		shadowOf(grid).populateItems();
		assertEquals("二手车估价", ((TextView) grid.getChildAt(4).findViewById(R.id.textview_adapter_gridview_helper_trunk_activity))
				.getText().toString());
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		assertEquals(UsedCarEstimationMainActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	/** A tool the server answers with after the grid is shown joins the grid. */
	@Test
	public void anOnlineToolAnsweredLaterJoinsTheGrid() throws Exception {
		CountDownLatch answer = new CountDownLatch(1);
		// The handler blocks on the latch, so the answer cannot go out until countDown below, and
		// the grid can be checked before the online tool arrives.
		server.get().handle("GET", "/apphome/toolbox", req -> {
			answer.await();
			return new JsonParser().parse("{\"STATUS\":0,\"toolbox\":[{\"icon\":\"\",\"link\":\"\",\"name\":\"车险比价\"}]}");
		});
		BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		HelperTrunkActivity trunk = new HelperTrunkActivity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trunk).commitNow();
		GridView grid = trunk.getView().findViewById(R.id.gridview_activity_helper_trunk);
		// The server is still blocked, so after idling the grid must hold only its five built-in
		// cells.
		AppTestSupport.idle(100);
		assertEquals(5, grid.getCount());
		answer.countDown();
		AutoApplication app = (AutoApplication) org.robolectric.RuntimeEnvironment.getApplication();
		// The app's online list stays null until an answer has been handled.
		AppTestSupport.await(() -> app.onlineToolBoxItemList != null, 10000, 0);
		// The five built-in cells plus the one tool in the answer make six.
		assertEquals(6, grid.getCount());
	}

	@Test
	public void remindShowsTheCarsDueDatesOrNotSet() {
		AutoApplication app = (AutoApplication) org.robolectric.RuntimeEnvironment.getApplication();
		com.sohu.auto.helper.entitys.Car unset = new com.sohu.auto.helper.entitys.Car();
		unset.carNum = "京A12345";
		com.sohu.auto.helper.entitys.Car set = new com.sohu.auto.helper.entitys.Car();
		set.carNum = "京B67890";
		// Sets the certificate date to today in yyyy-MM-dd form with type "0", so this car has a
		// due date to show.
		set.certificateDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		set.certificateType = "0";
		app.sCarArrayList.add(unset);
		app.sCarArrayList.add(set);
		// The first car has no certificate date and shows the not-set text, while the second car's
		// text ends with the insurance-due suffix.
		assertEquals("未设置", remindText(app, 0));
		assertTrue(remindText(app, 1).endsWith("保险到期"));
	}

	@Test
	public void remindOpensTheEditorForACarWithoutDates() {
		AutoApplication app = (AutoApplication) org.robolectric.RuntimeEnvironment.getApplication();
		com.sohu.auto.helper.entitys.Car unset = new com.sohu.auto.helper.entitys.Car();
		unset.carNum = "京A12345";
		app.sCarArrayList.add(unset);
		android.os.Bundle b = new android.os.Bundle();
		b.putInt("position", 0);
		TrafficRemindActivity a = Robolectric.buildActivity(TrafficRemindActivity.class,
				new Intent(app, TrafficRemindActivity.class).putExtra("bundle", b)).setup().get();
		// This car has no dates, so tapping the insurance row is expected to open the car editor.
		a.findViewById(R.id.insuranceLayout).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(com.sohu.auto.helper.modules.carbarn.EditCarActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Builds a fresh remind screen for the car at the given position and returns the text of its
	 * insuranceUnit view.
	 */
	private static String remindText(AutoApplication app, int position) {
		android.os.Bundle b = new android.os.Bundle();
		b.putInt("position", position);
		TrafficRemindActivity a = Robolectric.buildActivity(TrafficRemindActivity.class,
				new Intent(app, TrafficRemindActivity.class).putExtra("bundle", b)).setup().get();
		return ((TextView) a.findViewById(R.id.insuranceUnit)).getText().toString();
	}
}
