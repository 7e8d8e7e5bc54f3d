package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;


import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.NewPeccancyGroup;
import com.sohu.auto.helper.entitys.Peccancy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The violation list of a car from the garage shows the violations that the server holds for its plate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewViolationActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void showsTheCarsViolations() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().IMEI = "violation-device-1";
		HomeTestSupport.car(server.records(), "violation-device-1", "1", "京A12345", "123456", "110000");
		AppTestSupport.startEarlier();
		NewViolationActivity a = Robolectric.buildActivity(NewViolationActivity.class,
				new Intent(app, NewViolationActivity.class).putExtra("carPosition", 0)).setup().get();
		ExpandableListView list = ((com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView) a
				.findViewById(R.id.listView)).getRefreshableView();
		HomeTestSupport.waitFor(() -> list.getExpandableListAdapter() != null);
		List<Peccancy> found = app.sCarArrayList.get(0).peccancyList.get("110000");
		assertEquals(server.records().where("violation_records", "lpn", "京A12345").size(), found.size());
		assertTrue(list.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals("北京", ((NewPeccancyGroup) list.getExpandableListAdapter().getGroup(0)).city);
	}
}
